package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connection;

/**
 * An input stream that also closes its connection when it is closed.
 */
public final class ClosingInputStream extends DelegatingInputStream {

    private Connection connection;

    /**
     * @param in the stream of the connection
     * @param connection the connection to close with it
     */
    public ClosingInputStream(InputStream in, Connection connection) {
        super(in);
        this.connection = connection;
    }

    public void close() {
        try {
            super.close();
        } finally {
            if (connection != null) {
                try {
                    connection.close();
                } catch (IOException e) {
                }
                connection = null;
            }
        }
    }
}
