package unnamed;

/**
 * HTTP 500: internal error of the server.
 */
public class InternalServerException extends HttpResponseException {

    public InternalServerException() {
        super();
    }
}
