package unnamed;

/**
 * An item that changes a list's page and reports what it did by a code.
 */
public interface Updatable {

    /**
     * @return the code of the update
     */
    int getErrorCode();
}
