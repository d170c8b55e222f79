package unnamed;

/**
 * Thrown when a log destination cannot be opened.
 */
public class AppenderException extends Exception {

    /**
     * @param message what went wrong
     */
    public AppenderException(String message) {
        super(message);
    }
}
