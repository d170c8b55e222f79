package unnamed;

/**
 * Thrown when data can't be stored: the file system or record store is full
 * or not available.
 */
public class StorageException extends RuntimeException {

    /** Makes the exception with its message. */
    public StorageException(String message) {
        super(message);
    }
}
