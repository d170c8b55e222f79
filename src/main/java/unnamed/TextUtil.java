package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Text helpers for the links other programs hand to the application.
 */
public final class TextUtil {

    private TextUtil() {
    }

    /**
     * Decodes a URL-encoded text: '+' is a space and %XX a byte; the bytes are read as UTF-8.
     *
     * @param text the encoded text, may be null
     * @return the decoded text, or null for null
     */
    public static String decode(String text) {
        if (text == null || (text.indexOf('%') == -1 && text.indexOf('+') == -1)) {
            return text;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(text.length());
        int length = text.length();
        for (int i = 0; i < length; i++) {
            char c = text.charAt(i);
            if (c == '+') {
                out.write(' ');
            } else if (c == '%' && i + 2 < length) {
                int hi = Character.digit(text.charAt(i + 1), 16);
                int lo = Character.digit(text.charAt(i + 2), 16);
                if (hi < 0 || lo < 0) {
                    out.write(c);
                } else {
                    out.write((hi << 4) | lo);
                    i += 2;
                }
            } else if (c < 0x80) {
                out.write(c);
            } else {
                try {
                    byte[] bytes = String.valueOf(c).getBytes("UTF-8");
                    out.write(bytes, 0, bytes.length);
                } catch (UnsupportedEncodingException e) {
                    out.write('?');
                }
            }
        }
        byte[] bytes = out.toByteArray();
        try {
            return new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new String(bytes);
        }
    }
}
