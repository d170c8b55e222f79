package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Encodes text as one segment of a URL path.
 */
public final class PathEncoder {

    private PathEncoder() {
    }

    /**
     * Percent-encode the UTF-8 bytes of the text; letters, digits and - _ . *
     * stay, so a '/' or a space cannot split or break the path.
     *
     * @param text the text
     * @return the encoded segment
     */
    public static String encode(String text) {
        try {
            return UrlEncoder.escape(text.getBytes("UTF-8"), false);
        } catch (UnsupportedEncodingException e) {
            return UrlEncoder.escape(text.getBytes(), false);
        }
    }
}
