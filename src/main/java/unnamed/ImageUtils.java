package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Image helpers.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Scale an image, averaging the pixels it shrinks.
     *
     * @see ImageScaler#scaleImageAveraged(Image, int, int, int)
     */
    public static Image scale(Image original, int width, int height, int hints) {
        return ImageScaler.scaleImageAveraged(original, width, height, hints);
    }
}
