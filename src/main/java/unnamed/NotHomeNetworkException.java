package unnamed;

/**
 * The phone is roaming outside its home network and the user has not allowed
 * network use there. A SecurityException, so it passes the transport's error
 * wrapping unchanged.
 */
public class NotHomeNetworkException extends SecurityException {

    /**
     * @param message the reason
     */
    public NotHomeNetworkException(String message) {
        super(message);
    }
}
