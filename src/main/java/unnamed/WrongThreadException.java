package unnamed;

/**
 * Thrown when a task that must use the network runs on the local task thread.
 */
public class WrongThreadException extends RuntimeException {

    /**
     * @param message what went wrong
     */
    public WrongThreadException(String message) {
        super(message);
    }
}
