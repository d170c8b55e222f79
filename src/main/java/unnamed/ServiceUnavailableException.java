package unnamed;

/**
 * HTTP 503: the service is down or overloaded.
 */
public class ServiceUnavailableException extends HttpResponseException {

    public ServiceUnavailableException() {
        super();
    }
}
