package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An output stream that passes what is written to another stream (CLDC has no
 * FilterOutputStream); subclasses change the data on the way.
 */
public class FilterOutput extends OutputStream {
    /** The stream written to. */
    protected OutputStream out;

    /** Creates the filter over the stream. */
    public FilterOutput(OutputStream out) {
        this.out = out;
    }

    public void write(int b) throws IOException {
        this.out.write(b);
    }

    public void write(byte[] b, int off, int len) throws IOException {
        for (int i = 0; i < len; i++) {
            write(b[off + i]);
        }
    }

    public void flush() throws IOException {
        this.out.flush();
    }

    /** Flushes, then closes the stream written to. */
    public void close() throws IOException {
        try {
            flush();
        } finally {
            this.out.close();
        }
    }
}
