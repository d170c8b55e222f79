package unnamed;

/**
 * An HTTP reply with an error status; {@link HttpTransfer} fills in the
 * status, the URL and the server's message.
 */
public class HttpResponseException extends xsvr {

    public HttpResponseException() {
        super();
    }

    /**
     * @param message what failed
     */
    public HttpResponseException(String message) {
        super(message);
    }

    /**
     * @param code the HTTP status code
     */
    public final void setStatusCode(int code) {
        errorCode = code;
    }

    /**
     * @param url the URL that failed
     */
    public final void setUrl(String url) {
        this.url = url;
    }

    /**
     * @param message the status message of the server
     */
    public final void setMessage(String message) {
        errorMessage = message;
    }
}
