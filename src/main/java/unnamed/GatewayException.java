package unnamed;

/**
 * An HTTP status that a proxy or gateway gives: bad request, bad method, proxy authentication,
 * length required, entity too large, URI too long, bad gateway, gateway timeout, version.
 */
public class GatewayException extends HttpResponseException {

    public GatewayException() {
        super();
    }
}
