package unnamed;

/**
 * Timeout of an HTTP connection ({@link HttpTransfer#connect(int, int)}).
 */
public class ConnectTimeoutException extends xcto {

    /**
     * @param url the URL that did not answer
     * @param timeout the time waited, in milliseconds
     */
    public ConnectTimeoutException(String url, int timeout) {
        super("Connect timed out after " + timeout + " ms: " + url);
    }
}
