package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Encodes text for a URL query (application/x-www-form-urlencoded).
 */
public final class UrlEncoder {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private UrlEncoder() {
    }

    /**
     * Encode text for a query: letters, digits and - _ . * stay, a space
     * becomes +, every other byte of the text in the encoding becomes %XX.
     *
     * @param text the text
     * @param encoding the character encoding, e.g. UTF-8
     * @return the encoded text
     * @throws UnsupportedEncodingException if the encoding is unknown
     */
    public static String encode(String text, String encoding) throws UnsupportedEncodingException {
        return escape(text.getBytes(encoding), true);
    }

    /**
     * Percent-encode bytes.
     *
     * @param bytes the bytes
     * @param form true to write a space as +, false to write it as %20
     * @return the encoded text
     */
    static String escape(byte[] bytes, boolean form) {
        StringBuffer out = new StringBuffer(bytes.length * 3);
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xff;
            if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')
                    || b == '-' || b == '_' || b == '.' || b == '*') {
                out.append((char) b);
            } else if (b == ' ' && form) {
                out.append('+');
            } else {
                out.append('%').append(HEX[b >> 4]).append(HEX[b & 0xf]);
            }
        }
        return out.toString();
    }
}
