package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A <code>BufferedOutput</code> adds
 * functionality to another output stream, namely
 * the ability to buffer the output.
 * <p>
 * It writes data to the underlying output
 * stream only when the internal buffer
 * is full or on flush.
 */
public final class BufferedOutput extends FilterOutput
{
    private byte[] buffer;
    private int count;

    /**
     * Creates a new buffered output stream to write data to the
     * specified underlying output stream. The buffer size is set
     * to 512 bytes.
     * 
     * @param out   the underlying output stream.
     */
    public BufferedOutput(final OutputStream out)
    {
        this(out, 512);
    }

    /**
     * Creates a new buffered output stream to write data to the
     * specified underlying output stream with the specified
     * buffer size.
     * 
     * @param out    the underlying output stream.
     * @param size   the buffer size.
     */
    public BufferedOutput(final OutputStream out, final int size)
    {
        super(out);
        // The size must be at least 1. With 0, write(int) has no slot to store into even after
        // flushing.
        buffer = new byte[size];
    }

    /**
     * Flush the write buffer.
     * 
     * @exception  IOException if an I/O error occurs.
     */
    public final synchronized void flush() throws IOException
    {
        // An empty buffer still flushes the underlying stream, so flush always reaches it.
        if (count == 0) {
            out.flush();
            return;
        }
        out.write(buffer, 0, count);
        // count is reset only after out.write returns. If it throws, the buffered bytes are kept.
        count = 0;
        out.flush();
    }

    /**
     * Writes the specified byte to this buffered output stream.
     * 
     * @param b   the byte to be written.
     * @exception IOException if an I/O error occurs.
     */
    public final synchronized void write(final int b) throws IOException
    {
        // Flushes before storing, so count never exceeds buffer.length.
        if (count == buffer.length) {
            flush();
        }
        buffer[count++] = (byte)b;
    }

    /**
     * Writes <code>len</code> bytes from the specified byte array
     * starting at offset <code>off</code> to this buffered output stream.
     * If the buffer has sufficient room to hold the new bytes,
     * they are placed into the buffer directly. Otherwise the buffer
     * is flushed and the bytes are written directly to the output stream.
     * 
     * @param      b     the data.
     * @param      off   the start offset in the data.
     * @param      len   the number of bytes to write.
     * @exception  IOException if an I/O error occurs.
     */
    public final synchronized void write(final byte[] b, final int off, final int len) throws IOException
    {
        // Strictly less, so a write that would exactly fill the buffer goes direct. Example with
        // 512 bytes and count 500: len 11 is copied, while len 12 flushes the 500 bytes and then
        // writes the 12 directly.
        if (len < (buffer.length - count)) {
            System.arraycopy(b, off, buffer, count, len);
            count += len;
        } else {
            // Flush current buffer
            flush();

            // Buffer is empty. Writes data directly.
            out.write(b, off, len);
        }
    }
}
