/*
 * Writing end of a pipe whose bytes go straight to a connected ReadBuffer through its put and
 * putAll methods. The one-argument constructor links both ends to each other, and refuses a buffer
 * that already has a peer. Writes fail when the end is not connected or has been closed. close
 * marks the end closed and wakes any thread waiting on the buffer's monitor.
 */
package unnamed;

import java.io.InterruptedIOException;
import java.io.OutputStream;

public final class PipeOutputStream extends OutputStream
{
    ReadBuffer peer;
    /**
     * Set only by close; once set, it is never cleared.
     */
    boolean closed;

    public PipeOutputStream()
    {
    }

    public PipeOutputStream(ReadBuffer buffer)
    {
        try
        {
            // In a newly built object this.peer is always null, so only the buffer's existing peer
            // can reject the link.
            if (buffer.peer == null && this.peer == null)
            {
                this.peer = buffer;
                buffer.peer = this;
            } else
            {
                throw new xconn("Already connected");
            }
        } catch (Throwable t)
        {
            // Rethrows the xconn unchanged, without a throws clause on the constructor.
            throw sneakyThrow(t);
        }
    }

    public final void write(int datum) throws InterruptedIOException, xconn
    {
        if (this.peer == null)
        {
            throw new xconn("Not connected");
        } else if (this.closed)
        {
            throw new xconn("Pipe closed");
        } else
        {
        	this.peer.put(datum);
        }
    }

    public final void write(byte[] data, int off, int len) throws InterruptedIOException, xconn
    {
        if (this.peer == null)
        {
            throw new xconn("Not connected");
        } else if (this.closed)
        {
            throw new xconn("Pipe closed");
        } else
        {
        	this.peer.putAll(data, off, len);
        }
    }

    /**
     * Nothing is held here, because every write is handed to the buffer at once.
     */
    public final void flush()
    {
    }

    public final void close()
    {
        ReadBuffer buffer;
        // Closing an unconnected end does nothing, and closed stays false.
        if ((buffer = this.peer) != null)
        {
            this.closed = true;

            // notifyAll needs the buffer's monitor, so it is taken here.
            synchronized(buffer)
            {
            	buffer.notifyAll();
            }
        }
    }

    // lets checked exceptions pass through methods that declare none
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
