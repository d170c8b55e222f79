package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the leading marker of a JAR table resource (/exceptions): checks
 * that the stream is there and starts with data, so that the record after
 * it can be read.
 */
public final class ResourceReader {

    /** Checks the stream: throws when it is missing or empty. */
    public final void read(InputStream in) throws IOException {
        if (in == null) {
            throw new IOException("resource not found");
        }
        if (in.markSupported()) {
            in.mark(1);
            int first = in.read();
            in.reset();
            if (first == -1) {
                throw new IOException("resource empty");
            }
        }
    }
}
