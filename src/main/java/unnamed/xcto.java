package unnamed;

/**
 * Connection timeout: the server did not open or answer in time.
 */
public class xcto extends ConnectionException {

    /**
     * @param message what timed out
     */
    public xcto(String message) {
        super(message);
    }
}
