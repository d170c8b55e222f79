package unnamed;

/**
 * HTTP 404: the resource does not exist on the server.
 */
public class NotFoundException extends HttpResponseException {

    public NotFoundException() {
        super();
    }
}
