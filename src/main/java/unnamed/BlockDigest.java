package unnamed;

/**
 * Base of the digests that work on 64-byte blocks of 32-bit words (MD5,
 * SHA-1): collects input bytes into words, counts the length and pads the
 * last block; the subclass takes the words, the length and processes blocks.
 */
public abstract class BlockDigest {
    private final byte[] wordBuffer = new byte[4];
    private int wordOffset;
    private long byteCount;

    /** Takes one 32-bit word of input from the four bytes at the offset. */
    protected abstract void putWord(byte[] in, int offset);

    /** Takes the length of the input in bits, before the last block. */
    protected abstract void setLength(long bitLength);

    /** Processes the block of words collected. */
    protected abstract void processBlock();

    /** Adds one byte of input. */
    public void update(byte in) {
        this.wordBuffer[this.wordOffset++] = in;
        if (this.wordOffset == this.wordBuffer.length) {
            putWord(this.wordBuffer, 0);
            this.wordOffset = 0;
        }
        this.byteCount++;
    }

    /** Adds bytes of input. */
    public void update(byte[] in, int offset, int length) {
        while (this.wordOffset != 0 && length > 0) {
            update(in[offset++]);
            length--;
        }
        while (length >= this.wordBuffer.length) {
            putWord(in, offset);
            offset += this.wordBuffer.length;
            length -= this.wordBuffer.length;
            this.byteCount += this.wordBuffer.length;
        }
        while (length > 0) {
            update(in[offset++]);
            length--;
        }
    }

    /** Pads the input (a 1 bit, zeros, the length) and processes the last block. */
    public void finish() {
        long bitLength = this.byteCount << 3;
        update((byte) 128);
        while (this.wordOffset != 0) {
            update((byte) 0);
        }
        setLength(bitLength);
        processBlock();
    }

    /** Same as {@link #finish()}. */
    public void pad() {
        finish();
    }

    /** Starts over. */
    public void reset() {
        this.byteCount = 0;
        this.wordOffset = 0;
        for (int i = 0; i < this.wordBuffer.length; i++) {
            this.wordBuffer[i] = 0;
        }
    }
}
