package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream that wraps another stream. By default, all input is passed to
 * the wrapped stream. Use this as a base class for other input stream
 * implementations that intercept input from the wrapped stream.
 */
public class DelegatingInputStream extends InputStream {

    /** The decorated stream. */
    protected InputStream wrapped;

    /**
     * Creates a new stream that decorates the given one.
     * <P>
     * 
     * @param wrapped the stream to decorate.
     */
    protected DelegatingInputStream(InputStream wrapped) {

        // Rejecting null here lets every other method use wrapped without a check.
        if (wrapped == null) {

            throw new NullPointerException();

        }

        this.wrapped = wrapped;

    }

    /**
     * Reads a byte from the wrapped stream.
     * <P>
     * 
     * @throws IOException if an error occurs.
     * @return a byte.
     */
    public int read() throws IOException {
        return wrapped.read();
    }

    /**
     * Reads some bytes from the wrapped stream.
     * <P>
     * 
     * @throws IOException if an error occurs.
     * @return the number of bytes read.
     */
    public int read(byte[] buf) throws IOException {
        // Routes through the three-argument read, so a subclass that overrides only that method
        // intercepts both array reads.
        return read(buf, 0, buf.length);
    }

    /**
     * Reads some bytes from the wrapped stream.
     * <P>
     * 
     * @throws IOException if an error occurs.
     * @return the number of bytes read.
     */
    public int read(byte[] buf, int offset, int length) throws IOException {

        try {

            return wrapped.read(buf, offset, length);

        }

        catch (IOException x) {

            // rethrow passes the caught IOException on unchanged. The throw keyword only tells the
            // compiler that this branch ends.
            throw rethrow(x);

        }

    }

    public long skip(long n) throws IOException {

        try {

            return wrapped.skip(n);

        }

        catch (IOException x) {

            throw rethrow(x);

        }

    }

    /**
     * available declares no IOException, so rethrow is what lets an IOException from the wrapped
     * stream still reach the caller.
     */
    public int available() {

        try {

            return wrapped.available();

        }

        catch (IOException x) {

            throw rethrow(x);

        }

    }

    /**
     * Closes the wrapped stream.
     * <P>
     * 
     * @throws IOException if an error occurs.
     */
    public void close() {

        // Same as available: close declares nothing, yet an IOException from the wrapped stream
        // still propagates unchecked.
        try {

            wrapped.close();

        }

        catch (IOException x) {

            throw rethrow(x);

        }

    }

    public void mark(int readAheadLimit) {

        wrapped.mark(readAheadLimit);

    }

    /**
     * Resets the wrapped stream.
     * <P>
     * 
     * @throws IOException if an error occurs.
     */
    public void reset() throws IOException {

        wrapped.reset();

    }

    public boolean markSupported() {

        return wrapped.markSupported();

    }

    /**
     * Returns the wrapped stream.
     * <P>
     * 
     * @return the wrapped stream.
     */
    public final InputStream getWrapped() {
        return wrapped;
    }

    /**
     * Throws the given throwable without declaring it, hiding checked
     * exceptions from the caller's signature.
     */
    @SuppressWarnings ( { "unchecked" } )
    private static <E extends Throwable> RuntimeException rethrow(Throwable t) throws E {

        // The cast to E is erased at runtime, so t is thrown as is. The RuntimeException return
        // type never produces a value.
        throw ((E)t);

    }

}
