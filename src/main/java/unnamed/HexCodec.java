package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Hexadecimal encoding (lower case) and decoding of bytes. Decoding skips
 * white space; text that is not hexadecimal decodes to its own UTF-8 bytes,
 * so that any text can be turned into key bytes.
 */
public final class HexCodec implements StreamWriter {
    private static final char[] DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /** Writes the bytes as hexadecimal text; returns the number of characters written. */
    public final int writeBytes(byte[] data, int offset, int length, OutputStream out) throws IOException {
        for (int i = offset; i < offset + length; i++) {
            out.write(DIGITS[(data[i] >> 4) & 0x0f]);
            out.write(DIGITS[data[i] & 0x0f]);
        }
        return length * 2;
    }

    /** Decodes hexadecimal text given as bytes; returns the number of bytes written. */
    public final int writeBlock(byte[] data, int offset, int length, OutputStream out) throws IOException {
        return writeString(new String(data, offset, length, "UTF-8"), out);
    }

    /** Decodes hexadecimal text; returns the number of bytes written. */
    public final int writeString(String text, OutputStream out) throws IOException {
        StringBuffer digits = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == ' ' || c == '\t' || c == '\r' || c == '\n') {
                continue;
            }
            if (Character.digit(c, 16) < 0) {
                byte[] raw = text.getBytes("UTF-8");
                out.write(raw);
                return raw.length;
            }
            digits.append(c);
        }
        if (digits.length() % 2 != 0) {
            byte[] raw = text.getBytes("UTF-8");
            out.write(raw);
            return raw.length;
        }
        int n = digits.length() / 2;
        for (int i = 0; i < n; i++) {
            int hi = Character.digit(digits.charAt(2 * i), 16);
            int lo = Character.digit(digits.charAt(2 * i + 1), 16);
            out.write((hi << 4) | lo);
        }
        return n;
    }
}
