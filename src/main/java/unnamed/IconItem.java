/*
 * A list item that draws an optional image in a left column of fixed width, with two lines of text
 * beside it, and centres the image vertically. When no image is given, the size of a stock image
 * resource is used for layout instead.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class IconItem extends BaseItem {
    private Image image;
    private int iconWidth = 0;
    private int iconHeight = 0;
    private static int cachedAvailWidth = -1;

    public IconItem(String label, Image image) {
        super(label);
        this.image = image;
        this.iconWidth = image == null ? Resources.getImageWidth((short) 16436) : image.getWidth();
        this.iconHeight = image == null ? Resources.getImageHeight((short) 16436) : image.getHeight();
        setPaddingHorizontal(Resources.getLayoutValue(64));
        setPaddingVertical(Resources.getLayoutValue(64));
    }

    protected final int getAvailableWidth() {
        // Computed once and held in a static, so the value from whichever instance asks first is
        // shared by all until resetWidthCache sets it back to -1.
        if (cachedAvailWidth == -1) {
            cachedAvailWidth = Resources.getLayoutValue(0) - this.iconWidth - getImageX() - Resources.getLayoutValue(6) - Resources.getLayoutValue(6) - Resources.getLayoutValue(8);
        }
        return cachedAvailWidth;
    }

    protected final int getTextX() {
        return Resources.getImageWidth((short) 16447) + Resources.getLayoutValue(6);
    }

    private int getImageX() {
        // Right-aligns the icon in a column as wide as resource image 16447: a 30-pixel column and
        // a 16-pixel icon give 14.
        return Resources.getImageWidth((short) 16447) - this.iconWidth;
    }

    public final void paintImage(Graphics g, int x, int y, boolean focused, int width, boolean selected, Graphics2 background) {
        super.paintImage(g, x, y, focused, width, selected, background);
        if (this.image != null) {
            // Anchor 20 is Graphics TOP|LEFT; the y offset centres the icon in the base item's
            // unfocused height.
            g.drawImage(this.image, x + getImageX(), y + ((super.getPreferredHeight(false) - this.iconHeight) / 2), 20);
        }
    }

    protected final int getLineCount() {
        return 2;
    }

    public static void resetWidthCache() {
        cachedAvailWidth = -1;
    }

    public final int getPreferredHeight(boolean focused) {
        return super.getPreferredHeight(focused) + (Resources.getLayoutValue(6) / 2);
    }

    protected final int getTextOffsetY() {
        return (this.iconHeight - Resources.defaultStyle) / 2;
    }
}
