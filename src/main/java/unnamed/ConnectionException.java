package unnamed;

/**
 * Connection failure raised by the HTTP transport ({@link HttpTransfer}); an
 * {@link xconn}, so it reaches the same error handling.
 */
public class ConnectionException extends xconn {

    public ConnectionException() {
        super();
    }

    /**
     * @param message what failed
     */
    public ConnectionException(String message) {
        super(message);
    }
}
