package unnamed;

/**
 * The service refuses the user until the subscription is renewed; the
 * registration then starts a subscription sync.
 */
public class ServiceException extends RuntimeException {

    public ServiceException() {
        super();
    }

    /**
     * @param message the reason
     */
    public ServiceException(String message) {
        super(message);
    }
}
