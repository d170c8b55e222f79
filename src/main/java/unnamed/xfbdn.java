package unnamed;

/**
 * Forbidden: the server refuses the session (no session, or it expired). A
 * download asks for a new audio login; elsewhere the client resets its data.
 */
public class xfbdn extends HttpResponseException {

    public xfbdn() {
        super();
    }
}
