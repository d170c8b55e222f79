package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Opens the HTTP connections of {@link HttpTransfer} through the platform's
 * {@link Connector}.
 */
public final class HttpConnectionFactory {

    private HttpConnectionFactory() {
    }

    /**
     * Opens an HTTP connection and sets its request method.
     *
     * @param url the http:// or https:// URL
     * @param method "GET", "POST" or "HEAD"
     * @param mode Connector.READ or Connector.READ_WRITE
     * @param timeouts whether the platform may throw timeout exceptions
     * @return the connection, not yet connected
     */
    public static HttpConnection open(String url, String method, int mode, boolean timeouts) throws IOException {
        HttpConnection connection = (HttpConnection) Connector.open(url, mode, timeouts);
        if (method != null) {
            connection.setRequestMethod(method);
        }
        return connection;
    }
}
