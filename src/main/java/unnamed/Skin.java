package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The look of the items: layout values, images and fonts of the resources.
 *
 * @see Resources
 */
public final class Skin {

    private Skin() {
    }

    /** @see Resources#getLayoutValue(int) */
    public static int getLayoutValue(int n) {
        return Resources.getLayoutValue(n);
    }

    /** @see Resources#getImage(short) */
    public static Image getImage(short n) {
        return Resources.getImage(n);
    }

    /** @see Resources#getImageWidth(short) */
    public static int getImageWidth(short n) {
        return Resources.getImageWidth(n);
    }

    /** @see Resources#getImageHeight(short) */
    public static int getImageHeight(short n) {
        return Resources.getImageHeight(n);
    }

    /** @see Resources#getPrimaryRenderer() */
    public static Renderable getPrimaryRenderer() {
        return Resources.getPrimaryRenderer();
    }
}
