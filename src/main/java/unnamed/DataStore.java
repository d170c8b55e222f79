package unnamed;

/**
 * The owner of the data a task loads, that a screen or the program shows: a
 * request task tells it with {@link #setState(int)} once its first answer has
 * arrived. The user's data ({@link UserData}, MidletApp.getDataStore()) and
 * the screens that show one record (PagedChoiceForm) are data stores.
 */
public interface DataStore extends Style, TaskOwner {
}
