package unnamed;

/**
 * Thrown when a cipher text can't be processed (invalid cipher text).
 */
public class xicte extends RuntimeException {

    /** Makes the exception with its message. */
    public xicte(String message) {
        super(message);
    }
}
