package unnamed;

/**
 * The server moved the resource; HttpTransfer stored the new location, so a retry goes there.
 */
public class RedirectException extends HttpResponseException {

    public RedirectException() {
        super();
    }
}
