package unnamed;

/**
 * HTTP 401: the request needs authentication.
 */
public class UnauthorizedException extends HttpResponseException {

    public UnauthorizedException() {
        super();
    }
}
