package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * Decodes the registration GUIDs of the JAD (Registration-3, Registration-4):
 * Base64 text of XTEA-enciphered blocks (32 rounds, big-endian words) under
 * a 128-bit key given as four 32-bit words. The result is the GUID as 32
 * hexadecimal digits.
 */
public final class PropertyDecoder {
    private static final int DELTA = 0x9E3779B9;
    private static final int ROUNDS = 32;

    private final int[] key = new int[4];

    /** Makes the decoder for the key: four 32-bit words, held in longs. */
    public PropertyDecoder(long[] keyWords) {
        for (int i = 0; i < 4 && i < keyWords.length; i++) {
            this.key[i] = (int) keyWords[i];
        }
    }

    /** The GUID in the property as 32 hexadecimal digits, or null when it doesn't decode to one. */
    public final String decode(String property) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            new Base64Codec().writeString(property.trim(), raw);
            byte[] data = raw.toByteArray();
            if (data.length == 0 || data.length % 8 != 0) {
                return null;
            }
            for (int off = 0; off < data.length; off += 8) {
                decipherBlock(data, off);
            }
            String text;
            if (data.length == 16) {
                text = new String(ByteEncoder.encode(data));
            } else {
                text = new String(data, "UTF-8").trim();
            }
            if (text.length() != 32) {
                return null;
            }
            for (int i = 0; i < text.length(); i++) {
                if (Character.digit(text.charAt(i), 16) < 0) {
                    return null;
                }
            }
            return text;
        } catch (Exception e) {
            return null;
        }
    }

    private void decipherBlock(byte[] data, int off) {
        int v0 = readInt(data, off);
        int v1 = readInt(data, off + 4);
        int sum = DELTA * ROUNDS;
        for (int i = 0; i < ROUNDS; i++) {
            v1 -= (((v0 << 4) ^ (v0 >>> 5)) + v0) ^ (sum + this.key[(sum >>> 11) & 3]);
            sum -= DELTA;
            v0 -= (((v1 << 4) ^ (v1 >>> 5)) + v1) ^ (sum + this.key[sum & 3]);
        }
        writeInt(v0, data, off);
        writeInt(v1, data, off + 4);
    }

    private static int readInt(byte[] b, int off) {
        return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
    }

    private static void writeInt(int v, byte[] b, int off) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }
}
