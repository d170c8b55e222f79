package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the text header lines of an MSTP reply one byte at a time, so that
 * the binary chunks after the blank line stay unread in the stream.
 */
public final class LineReader extends DelegatingInputStream {

    private final ByteArrayOutputStream line = new ByteArrayOutputStream(80);

    /**
     * @param in the reply stream
     */
    public LineReader(InputStream in) {
        super(in);
    }

    /**
     * Reads the next line, without its line end (LF or CR LF), as UTF-8.
     *
     * @return the line, or null at the end of the stream
     */
    public String readLine() throws IOException {
        line.reset();
        int b = wrapped.read();
        if (b == -1) {
            return null;
        }
        while (b != -1 && b != '\n') {
            line.write(b);
            b = wrapped.read();
        }
        byte[] bytes = line.toByteArray();
        int length = bytes.length;
        if (length > 0 && bytes[length - 1] == '\r') {
            length--;
        }
        return new String(bytes, 0, length, "UTF-8");
    }
}
