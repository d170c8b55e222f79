package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads big-endian values and plain UTF strings (as DataOutputStream writes
 * them) from the resource files and tables; I/O errors pass through
 * undeclared.
 */
public final class DataReader {
    private final DataInputStream in;

    /** Creates a reader over the stream. */
    public DataReader(InputStream in) {
        this.in = new DataInputStream(in);
    }

    /** Reads a byte. */
    public byte readByte() {
        try {
            return this.in.readByte();
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    /** Reads an int. */
    public int readInt() {
        try {
            return this.in.readInt();
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    /** Reads a long. */
    public long readLong() {
        try {
            return this.in.readLong();
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    /** Reads a UTF string as DataOutputStream.writeUTF writes it. */
    public String readString() {
        try {
            return this.in.readUTF();
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    /** Fills the array from the stream; returns its length. */
    public int read(byte[] data) {
        try {
            this.in.readFully(data);
            return data.length;
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    /** Skips the given number of bytes. */
    public void skip(int count) {
        try {
            int left = count;
            while (left > 0) {
                int skipped = this.in.skipBytes(left);
                if (skipped <= 0) {
                    this.in.readByte();
                    skipped = 1;
                }
                left -= skipped;
            }
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    /** Closes the stream. */
    public void close() {
        try {
            this.in.close();
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    // lets checked exceptions pass through methods that declare none
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
