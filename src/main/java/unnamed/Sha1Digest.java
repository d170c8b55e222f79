/*
 * SHA-1 digest producing 20 bytes. putWord packs big-endian words into a 16-word block and runs
 * processBlock whenever the block fills. setLength puts the 64-bit length into words 14 and 15.
 * doFinal calls the base class finish, writes the five state words and resets, so the same object
 * can hash the next message.
 */
package unnamed;

public final class Sha1Digest extends BlockDigest {
    private int h0, h1, h2, h3, h4;
    /**
     * 80 slots: 0 to 15 hold the block input, and 16 to 79 hold the expanded schedule.
     */
    private int[] words;
    private int wordIndex;

    public Sha1Digest() {
        words = new int[80];
        this.reset();
    }

    protected final void putWord(byte[] buff, int off) {
        // Big-endian packing. For example, the bytes 0x61 0x62 0x63 0x80 become 0x61626380.
        words[wordIndex++] =
                (((buff[off] & 0xff) << 24) |
                        ((buff[off + 1] & 0xff) << 16)) |
                        (((buff[off + 2] & 0xff) << 8)) |
                        (buff[off + 3] & 0xff);
        if (wordIndex == 16)
            processBlock();
    }

    private static void writeInt(int h, byte[] dst, int idx) {
        // The most significant byte comes first. Casting to byte keeps only the low 8 bits, so >>
        // and >>> give the same byte here.
        dst[idx] = (byte) (h >> 24);
        dst[idx + 1] = (byte) (h >>> 16);
        dst[idx + 2] = (byte) (h >>> 8);
        dst[idx + 3] = (byte) h;
    }

    protected final void setLength(long length) {
        // Words 14 and 15 are needed for the length. With more than 14 words filled, that block is
        // hashed first, and the length goes into a fresh, zeroed block.
        if (wordIndex > 14)
            processBlock();

        // High 32 bits go into word 14 and low 32 bits into word 15.
        words[14] = (int) (length >>> 32);
        words[15] = (int) length;
    }

    public final int doFinal(byte[] dst, int offset) {
        finish();
        writeInt(h0, dst, offset);
        writeInt(h1, dst, offset + 4);
        writeInt(h2, dst, offset + 8);
        writeInt(h3, dst, offset + 12);
        writeInt(h4, dst, offset + 16);
        // Clears the state only after it has been written out.
        reset();

        // The number of bytes written to dst.
        return 20;
    }

    public final void reset() {
        super.reset();

        h0 = 0x67452301;
        h1 = 0xefcdab89;
        h2 = 0x98badcfe;
        h3 = 0x10325476;
        h4 = 0xc3d2e1f0;

        wordIndex = 0;

        for (int i = 0, len = words.length; i != len; i++) {
            words[i] = 0;
        }
    }

    private static int rotateLeft(int x, int n) {
        // Moves the top n bits around to the bottom. For n = 1, 0x80000001 becomes 0x00000003.
        return (x << n) | (x >>> (32 - n));
    }

    protected final void processBlock() {
        // Expands the 16 input words into the 80-word schedule before the rounds read them.
        for (int i = 16; i <= 79; i++) {
            words[i] = rotateLeft((words[i - 3] ^
                    words[i - 8] ^ words[i - 14] ^ words[i - 16]), 1);
        }

        int A = h0;
        int B = h1;
        int C = h2;
        int D = h3;
        int E = h4;

        // Four rounds of 20 steps each, every round with its own mixing function and constant. All
        // additions wrap modulo 2^32, as int arithmetic does.
        for (int i = 0; i <= 19; i++) {
            int T =
                    rotateLeft(A, 5) + ((B & C) | ((~B) & D)) + E + words[i]
                            + 1518500249;
            E = D;
            D = C;
            C = rotateLeft(B, 30);
            B = A;
            A = T;
        }

        for (int i = 20; i <= 39; i++) {
            int T =
                    rotateLeft(A, 5) + (B ^ C ^ D) + E + words[i] +
                            1859775393;
            E = D;
            D = C;
            C = rotateLeft(B, 30);
            B = A;
            A = T;
        }

        for (int i = 40; i <= 59; i++) {
            int T =
                    rotateLeft(A, 5) + ((B & C) | (B & D) | (C & D)) + E +
                            words[i] - 1894007588;
            E = D;
            D = C;
            C = rotateLeft(B, 30);
            B = A;
            A = T;
        }

        for (int i = 60; i <= 79; i++) {
            int T =
                    rotateLeft(A, 5) + (B ^ C ^ D) + E + words[i] -
                            899497514;
            E = D;
            D = C;
            C = rotateLeft(B, 30);
            B = A;
            A = T;
        }

        // Adds the working values back into the chained state, so each block builds on all earlier
        // ones.
        h0 += A;
        h1 += B;
        h2 += C;
        h3 += D;
        h4 += E;

        // Zeroing the block lets the next block, including the length block, start from empty
        // words.
        wordIndex = 0;
        for (int i = 0, len = words.length; i != len; i++) {
            words[i] = 0;
        }
    }
}
