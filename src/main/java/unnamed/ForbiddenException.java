package unnamed;

/**
 * HTTP 403: the server refuses the request; an {@link xfbdn}.
 */
public class ForbiddenException extends xfbdn {

    public ForbiddenException() {
        super();
    }
}
