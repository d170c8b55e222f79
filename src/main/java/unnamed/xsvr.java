package unnamed;

import java.io.IOException;

/**
 * Server error: the server answered with an HTTP error status.
 */
public class xsvr extends IOException {

    /** The HTTP status code. */
    protected int errorCode;

    /** The status message of the server. */
    protected String errorMessage;

    /** The URL that failed. */
    protected String url;

    public xsvr() {
        super();
    }

    /**
     * @param message what failed
     */
    public xsvr(String message) {
        super(message);
        errorMessage = message;
    }

    /**
     * @return the HTTP status code
     */
    public final int getErrorCode() {
        return errorCode;
    }

    /**
     * @return the status message of the server
     */
    public final String getErrorMessage() {
        return errorMessage;
    }

    public String getMessage() {
        if (errorCode == 0) {
            return super.getMessage();
        }
        return "HTTP " + errorCode + (errorMessage == null ? "" : " " + errorMessage)
                + (url == null ? "" : " (" + url + ")");
    }
}
