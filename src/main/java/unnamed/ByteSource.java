package unnamed;

/**
 * Key bytes given to a cipher.
 */
public final class ByteSource implements Marker2 {
    private final byte[] bytes;

    /** Wraps the key bytes. */
    public ByteSource(byte[] bytes) {
        this.bytes = bytes;
    }

    /** The key bytes. */
    public final byte[] getBytes() {
        return this.bytes;
    }
}
