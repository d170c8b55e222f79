package unnamed;

/**
 * An item that changes a list's page and reports what it did by a code: a command bound to the
 * key of that code (the next and previous commands of the stories carousel).
 */
public interface Updatable extends CommandItem {

    /**
     * @return the code of the update
     */
    int getErrorCode();
}
