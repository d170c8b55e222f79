package unnamed;

/**
 * The phone is in flight mode (no radio), so the network may not be used.
 * A SecurityException, so it passes the transport's error wrapping unchanged.
 */
public class FlightModeException extends SecurityException {

    public FlightModeException() {
        super("Flight mode.");
    }

    /**
     * @param message the reason
     */
    public FlightModeException(String message) {
        super(message);
    }
}
