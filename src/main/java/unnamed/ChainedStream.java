/*
 * Reads two input streams back to back as if they were one. When the current stream reports end of
 * input, it is closed and the second stream takes its place. After that, a null current stream
 * marks the end of the chain.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class ChainedStream extends InputStream {
    private InputStream current;
    private InputStream next;
    private int position = 0;

    public ChainedStream(InputStream current, InputStream next) {
        this.current = current;
        this.next = next;
    }

    /**
     * Counts only the current stream, so it can report 0 at the boundary even while the second
     * stream still holds data.
     */
    public final int available() throws IOException {
        if (this.current == null)
            return 0;
        else
            return this.current.available();
    }

    /**
     * Closes every stream still in the chain, current first, leaving both references null.
     */
    public final void close() throws IOException {
        while (this.current != null) {
            this.current.close();
            this.current = this.advance();
        }
    }

    public final int read() throws IOException {
        int result = -1;
        // Each -1 closes the drained stream and retries on the next one, so callers see -1 only
        // after both streams are exhausted.
        while (((this.current != null) && ((result = this.current.read()) < 0)))
            // Loop until we get a char or the stream ends.
            if (result < 0) {
                this.current.close();
                this.current = this.advance();
            }
        return result;
    }

    public final int read(byte[] buffer, int start, int length) throws IOException {
        int result = -1;
        // Same hand-over as the single-byte read. The loop runs again only on a negative count, so
        // a zero-length request returns 0 without advancing.
        while (((this.current != null) && ((result = this.current.read(buffer, start, length)) < 0))) {
            this.current.close();
            this.current = this.advance();
        }
        return result;
    }

    /**
     * Gives out the second stream once and then clears it, so the following call returns null and
     * ends the chain.
     */
    private InputStream advance() {
        InputStream is = null;
        if (this.next != null) {
            is = this.next;
            this.next = null;
        }
        return is;
    }

    public final long skip(final long n) throws IOException {
        return super.skip(n);

    }
}
