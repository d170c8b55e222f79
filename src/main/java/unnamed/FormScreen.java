package unnamed;

/**
 * A list screen whose sections are record lists added one after the other.
 */
public final class FormScreen extends ItemScreen2 {

    public FormScreen(String title, int visibleCount, Choice ticker) {
        super(title, visibleCount, ticker);
    }

    /** Adds a list of records as a section of the form. */
    public final void addItem(CompositeNode section) {
        addComponent(section);
    }

    /** Adds a row that goes with a section (such as its "more" row) at the section's place. */
    public final void addItem(CompositeNode section, Object row) {
        insertItem(section, row);
    }
}
