package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

/**
 * The reading end of a pipe: a bounded circular buffer that the connection
 * thread fills through a {@link PipeOutputStream} while another thread reads
 * it. A failure of the connection thread is handed over to the reader.
 */
public final class ReadBuffer extends InputStream {
    /** The writing end, set when the pipe is connected. */
    PipeOutputStream peer;

    private final byte[] buffer;
    private int head;
    private int count;
    private boolean closed;
    private IOException error;
    private Thread readerThread;

    /** Creates a pipe buffer of the given size. */
    public ReadBuffer(int size) {
        this.buffer = new byte[size > 0 ? size : 1024];
    }

    /** Registers the thread that fills the buffer from the connection. */
    public final synchronized void setReader(Thread thread) {
        this.readerThread = thread;
    }

    /** The thread that fills the buffer from the connection, or null. */
    public final synchronized Thread getReaderThread() {
        return this.readerThread;
    }

    /** Same as {@link #getReaderThread()}: the thread blocked on the connection. */
    public final Thread getOpenThread() {
        return getReaderThread();
    }

    /** Hands a failure of the connection over to the reader. */
    public final synchronized void setError(IOException error) {
        this.error = error;
        notifyAll();
    }

    /** Adds one byte, waiting while the buffer is full. */
    final synchronized void put(int datum) throws InterruptedIOException, xconn {
        waitForRoom();
        this.buffer[(this.head + this.count) % this.buffer.length] = (byte) datum;
        this.count++;
        notifyAll();
    }

    /** Adds bytes, waiting while the buffer is full. */
    final synchronized void putAll(byte[] data, int off, int len) throws InterruptedIOException, xconn {
        while (len > 0) {
            waitForRoom();
            int n = Math.min(len, this.buffer.length - this.count);
            for (int i = 0; i < n; i++) {
                this.buffer[(this.head + this.count + i) % this.buffer.length] = data[off + i];
            }
            this.count += n;
            off += n;
            len -= n;
            notifyAll();
        }
    }

    private void waitForRoom() throws InterruptedIOException, xconn {
        while (this.count == this.buffer.length) {
            if (this.closed) {
                throw new xconn("Pipe closed");
            }
            try {
                wait(1000);
            } catch (InterruptedException e) {
                throw new InterruptedIOException();
            }
        }
        if (this.closed) {
            throw new xconn("Pipe closed");
        }
    }

    private boolean writerDone() {
        return this.peer == null || this.peer.closed;
    }

    public final synchronized int read() throws IOException {
        byte[] one = new byte[1];
        return read(one, 0, 1) == -1 ? -1 : one[0] & 0xff;
    }

    public final synchronized int read(byte[] b, int off, int len) throws IOException {
        if (len == 0) {
            return 0;
        }
        while (this.count == 0) {
            if (this.error != null) {
                throw this.error;
            }
            if (this.closed || writerDone()) {
                return -1;
            }
            try {
                wait(1000);
            } catch (InterruptedException e) {
                throw new InterruptedIOException();
            }
        }
        int n = Math.min(len, this.count);
        for (int i = 0; i < n; i++) {
            b[off + i] = this.buffer[(this.head + i) % this.buffer.length];
        }
        this.head = (this.head + n) % this.buffer.length;
        this.count -= n;
        notifyAll();
        return n;
    }

    /** The bytes that can be read without waiting; -1 once the writer is done and all is read. */
    public final synchronized int available() throws IOException {
        if (this.count == 0) {
            if (this.error != null) {
                throw this.error;
            }
            if (this.closed || writerDone()) {
                return -1;
            }
        }
        return this.count;
    }

    /** Closes the reading end; a writer still writing gets an error. */
    public final synchronized void close() {
        this.closed = true;
        notifyAll();
    }
}
