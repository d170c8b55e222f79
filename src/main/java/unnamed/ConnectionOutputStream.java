package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connection;

/**
 * An output stream that also closes its connection when it is closed.
 */
public final class ConnectionOutputStream extends OutputStream {

    private final OutputStream out;

    private Connection connection;

    /**
     * @param out the stream of the connection
     * @param connection the connection to close with it
     */
    public ConnectionOutputStream(OutputStream out, Connection connection) {
        this.out = out;
        this.connection = connection;
    }

    public void write(int b) throws IOException {
        out.write(b);
    }

    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
    }

    public void flush() throws IOException {
        out.flush();
    }

    public void close() throws IOException {
        try {
            out.close();
        } finally {
            if (connection != null) {
                Connection c = connection;
                connection = null;
                c.close();
            }
        }
    }
}
