/*
 * An MD5 digest built on BlockDigest. Input bytes become little-endian 32-bit words in a 16-word
 * buffer, and each full buffer is compressed into four chaining words. digest runs the base
 * class's pad(), writes the chaining words as 16 bytes and resets, so the object can be reused for
 * the next message.
 */
package unnamed;

public final class Md5Digest extends BlockDigest {

    /**
     * Chaining words A to D: set by reset and added into after each block.
     */
    private int stateA;
    private int stateB;
    private int stateC;
    private int stateD;
    /**
     * The current 512-bit block as 16 words. bufferIndex counts the filled words and stays between
     * 0 and 15 between calls, because reaching 16 triggers transform, which sets it back to 0.
     */
    private int[] buffer = new int[16];
    private int bufferIndex;

    public Md5Digest() {
        reset();
    }

    /**
     * Reads data[offset] to data[offset + 3] with the low byte first: bytes 01 02 03 04 give
     * 0x04030201. Four bytes must be readable from offset.
     */
    protected final void addWord(byte[] data, int offset) {
        final int word = (data[offset] & 0xFF)
                | ((data[offset + 1] & 0xFF) << 8)
                | ((data[offset + 2] & 0xFF) << 16)
                | ((data[offset + 3] & 0xFF) << 24);
        buffer[bufferIndex++] = word;
        if (bufferIndex == 16) {
            transform();
        }
    }

    /**
     * The 64-bit message length in bits goes into the last two words, low half first. If more than
     * 14 words are already used there is no room, so the block is compressed first and the length
     * lands in the fresh zeroed buffer. The block holding the length is not compressed here.
     */
    protected final void addLength(long bitLength) {
        if (bufferIndex > 14) {
            transform();
        }
        buffer[14] = (int) bitLength;
        buffer[15] = (int) (bitLength >>> 32);
    }

    /** Same as addWord. */
    protected final void putWord(byte[] data, int offset) {
        addWord(data, offset);
    }

    /** Same as addLength. */
    protected final void setLength(long bitLength) {
        addLength(bitLength);
    }

    /** Same as transform. */
    protected final void processBlock() {
        transform();
    }

    private static void writeIntLE(int value, byte[] buf, int offset) {
        buf[offset] = (byte) value;
        buf[offset + 1] = (byte) (value >>> 8);
        buf[offset + 2] = (byte) (value >>> 16);
        buf[offset + 3] = (byte) (value >> 24);
    }

    /**
     * Writes A, B, C and D little-endian at outOffset to outOffset + 15, so out needs 16 bytes
     * there. Returns the number of bytes written, then resets for the next message.
     */
    public final int digest(byte[] out, int outOffset) {
        pad();
        writeIntLE(stateA, out, outOffset);
        writeIntLE(stateB, out, outOffset + 4);
        writeIntLE(stateC, out, outOffset + 8);
        writeIntLE(stateD, out, outOffset + 12);
        reset();
        return 16;
    }

    /**
     * Also resets the base class and loads the fixed MD5 starting values. The buffer is cleared so
     * no words from an earlier message carry over.
     */
    public final void reset() {
        super.reset();
        stateA = 1732584193;
        stateB = -271733879;
        stateC = -1732584194;
        stateD = 271733878;
        bufferIndex = 0;
        for (int i = 0; i != buffer.length; i++) {
            buffer[i] = 0;
        }
    }

    /**
     * Callers pass shifts from 4 to 23, so both shifts stay within 1 to 31.
     */
    private static int rotateLeft(int value, int amount) {
        return value << amount | value >>> (32 - amount);
    }

    /**
     * For each bit, takes y where x is 1 and z where x is 0; this is the round 1 function.
     */
    private static int choose(int x, int y, int z) {
        return x & y | ~x & z;
    }

    /**
     * For each bit, takes x where z is 1 and y where z is 0; this is the round 2 function.
     */
    private static int chooseByZ(int x, int y, int z) {
        return x & z | y & ~z;
    }

    /**
     * The round 4 function.
     */
    private static int mixNot(int x, int y, int z) {
        return y ^ (x | ~z);
    }

    /**
     * 64 steps in four rounds of 16. Each step adds the round function, one buffer word and a
     * constant, rotates the sum, then adds the next register, with roles cycling a, d, c, b. The
     * word index starts at 0, 1, 5 and 0 in the four rounds and steps by 1, 5, 3 and 7, modulo 16.
     * All int sums wrap modulo 2^32.
     */
    protected final void transform() {
        int a = stateA, b = stateB, c = stateC, d = stateD;
        a = rotateLeft(a + choose(b, c, d) + buffer[0] - 680876936, 7) + b;
        d = rotateLeft(d + choose(a, b, c) + buffer[1] - 389564586, 12) + a;
        c = rotateLeft(c + choose(d, a, b) + buffer[2] + 606105819, 17) + d;
        b = rotateLeft(b + choose(c, d, a) + buffer[3] - 1044525330, 22) + c;
        a = rotateLeft(a + choose(b, c, d) + buffer[4] - 176418897, 7) + b;
        d = rotateLeft(d + choose(a, b, c) + buffer[5] + 1200080426, 12) + a;
        c = rotateLeft(c + choose(d, a, b) + buffer[6] - 1473231341, 17) + d;
        b = rotateLeft(b + choose(c, d, a) + buffer[7] - 45705983, 22) + c;
        a = rotateLeft(a + choose(b, c, d) + buffer[8] + 1770035416, 7) + b;
        d = rotateLeft(d + choose(a, b, c) + buffer[9] - 1958414417, 12) + a;
        c = rotateLeft(c + choose(d, a, b) + buffer[10] - 42063, 17) + d;
        b = rotateLeft(b + choose(c, d, a) + buffer[11] - 1990404162, 22) + c;
        a = rotateLeft(a + choose(b, c, d) + buffer[12] + 1804603682, 7) + b;
        d = rotateLeft(d + choose(a, b, c) + buffer[13] - 40341101, 12) + a;
        c = rotateLeft(c + choose(d, a, b) + buffer[14] - 1502002290, 17) + d;
        b = rotateLeft(b + choose(c, d, a) + buffer[15] + 1236535329, 22) + c;
        a = rotateLeft(a + chooseByZ(b, c, d) + buffer[1] - 165796510, 5) + b;
        d = rotateLeft(d + chooseByZ(a, b, c) + buffer[6] - 1069501632, 9) + a;
        c = rotateLeft(c + chooseByZ(d, a, b) + buffer[11] + 643717713, 14) + d;
        b = rotateLeft(b + chooseByZ(c, d, a) + buffer[0] - 373897302, 20) + c;
        a = rotateLeft(a + chooseByZ(b, c, d) + buffer[5] - 701558691, 5) + b;
        d = rotateLeft(d + chooseByZ(a, b, c) + buffer[10] + 38016083, 9) + a;
        c = rotateLeft(c + chooseByZ(d, a, b) + buffer[15] - 660478335, 14) + d;
        b = rotateLeft(b + chooseByZ(c, d, a) + buffer[4] - 405537848, 20) + c;
        a = rotateLeft(a + chooseByZ(b, c, d) + buffer[9] + 568446438, 5) + b;
        d = rotateLeft(d + chooseByZ(a, b, c) + buffer[14] - 1019803690, 9) + a;
        c = rotateLeft(c + chooseByZ(d, a, b) + buffer[3] - 187363961, 14) + d;
        b = rotateLeft(b + chooseByZ(c, d, a) + buffer[8] + 1163531501, 20) + c;
        a = rotateLeft(a + chooseByZ(b, c, d) + buffer[13] - 1444681467, 5) + b;
        d = rotateLeft(d + chooseByZ(a, b, c) + buffer[2] - 51403784, 9) + a;
        c = rotateLeft(c + chooseByZ(d, a, b) + buffer[7] + 1735328473, 14) + d;
        b = rotateLeft(b + chooseByZ(c, d, a) + buffer[12] - 1926607734, 20) + c;
        // Round 3 uses the plain XOR of the three registers.
        a = rotateLeft(a + (b ^ c ^ d) + buffer[5] - 378558, 4) + b;
        d = rotateLeft(d + (a ^ b ^ c) + buffer[8] - 2022574463, 11) + a;
        c = rotateLeft(c + (d ^ a ^ b) + buffer[11] + 1839030562, 16) + d;
        b = rotateLeft(b + (c ^ d ^ a) + buffer[14] - 35309556, 23) + c;
        a = rotateLeft(a + (b ^ c ^ d) + buffer[1] - 1530992060, 4) + b;
        d = rotateLeft(d + (a ^ b ^ c) + buffer[4] + 1272893353, 11) + a;
        c = rotateLeft(c + (d ^ a ^ b) + buffer[7] - 155497632, 16) + d;
        b = rotateLeft(b + (c ^ d ^ a) + buffer[10] - 1094730640, 23) + c;
        a = rotateLeft(a + (b ^ c ^ d) + buffer[13] + 681279174, 4) + b;
        d = rotateLeft(d + (a ^ b ^ c) + buffer[0] - 358537222, 11) + a;
        c = rotateLeft(c + (d ^ a ^ b) + buffer[3] - 722521979, 16) + d;
        b = rotateLeft(b + (c ^ d ^ a) + buffer[6] + 76029189, 23) + c;
        a = rotateLeft(a + (b ^ c ^ d) + buffer[9] - 640364487, 4) + b;
        d = rotateLeft(d + (a ^ b ^ c) + buffer[12] - 421815835, 11) + a;
        c = rotateLeft(c + (d ^ a ^ b) + buffer[15] + 530742520, 16) + d;
        b = rotateLeft(b + (c ^ d ^ a) + buffer[2] - 995338651, 23) + c;
        // The first two round 4 steps write the function inline with the same result: c ^ (b | ~d)
        // equals mixNot(b, c, d).
        a = rotateLeft(a + (c ^ (b | ~d)) + buffer[0] - 198630844, 6) + b;
        d = rotateLeft(d + (b ^ (a | ~c)) + buffer[7] + 1126891415, 10) + a;
        c = rotateLeft(c + mixNot(d, a, b) + buffer[14] - 1416354905, 15) + d;
        b = rotateLeft(b + mixNot(c, d, a) + buffer[5] - 57434055, 21) + c;
        a = rotateLeft(a + mixNot(b, c, d) + buffer[12] + 1700485571, 6) + b;
        d = rotateLeft(d + mixNot(a, b, c) + buffer[3] - 1894986606, 10) + a;
        c = rotateLeft(c + mixNot(d, a, b) + buffer[10] - 1051523, 15) + d;
        b = rotateLeft(b + mixNot(c, d, a) + buffer[1] - 2054922799, 21) + c;
        a = rotateLeft(a + mixNot(b, c, d) + buffer[8] + 1873313359, 6) + b;
        d = rotateLeft(d + mixNot(a, b, c) + buffer[15] - 30611744, 10) + a;
        c = rotateLeft(c + mixNot(d, a, b) + buffer[6] - 1560198380, 15) + d;
        b = rotateLeft(b + mixNot(c, d, a) + buffer[13] + 1309151649, 21) + c;
        a = rotateLeft(a + mixNot(b, c, d) + buffer[4] - 145523070, 6) + b;
        d = rotateLeft(d + mixNot(a, b, c) + buffer[11] - 1120210379, 10) + a;
        c = rotateLeft(c + mixNot(d, a, b) + buffer[2] + 718787259, 15) + d;
        b = rotateLeft(b + mixNot(c, d, a) + buffer[9] - 343485551, 21) + c;
        // The block's result is added into the chaining words, wrapping modulo 2^32.
        stateA += a;
        stateB += b;
        stateC += c;
        stateD += d;
        // Zeroing means the next block starts empty, and words past the written data read as zero
        // when addLength fills the last two slots.
        bufferIndex = 0;
        for (int i = 0; i != buffer.length; i++) {
            buffer[i] = 0;
        }
    }
}
