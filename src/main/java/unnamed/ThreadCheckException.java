package unnamed;

/**
 * Thrown when a task that must run on the local task thread runs elsewhere.
 */
public class ThreadCheckException extends RuntimeException {

    /**
     * @param message what went wrong
     */
    public ThreadCheckException(String message) {
        super(message);
    }
}
