package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The screen background: the vertical gradient of the skin (resource image 0)
 * stretched over the whole screen. Items painted over it skip their own
 * background fill when they are given one.
 */
public final class Graphics2 {

    private Image cache;
    private int cacheWidth = -1;
    private int cacheHeight = -1;

    /** Paints the background over the whole screen. */
    public final void paint(Graphics g) {
        int width = Resources.getLayoutValue(0);
        int height = Resources.getLayoutValue(1);
        if (cache == null || cacheWidth != width || cacheHeight != height) {
            cache = render(width, height);
            cacheWidth = width;
            cacheHeight = height;
        }
        if (cache != null) {
            g.drawImage(cache, 0, 0, Graphics.TOP | Graphics.LEFT);
        } else {
            g.setColor(Resources.getLayoutValue(71));
            g.fillRect(0, 0, width, height);
        }
    }

    private static Image render(int width, int height) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        int[] gradient = Resources.gradientPixels;
        Image image = Image.createImage(width, height);
        Graphics g = image.getGraphics();
        for (int y = 0; y < height; y++) {
            int color = Resources.getLayoutValue(71);
            if (gradient != null && gradient.length > 0) {
                color = gradient[y * gradient.length / height] & 0xFFFFFF;
            }
            g.setColor(color);
            g.drawLine(0, y, width - 1, y);
        }
        return image;
    }

}
