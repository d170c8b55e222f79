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
        if (cachedAvailWidth == -1) {
            cachedAvailWidth = Resources.getLayoutValue(0) - this.iconWidth - getImageX() - Resources.getLayoutValue(6) - Resources.getLayoutValue(6) - Resources.getLayoutValue(8);
        }
        return cachedAvailWidth;
    }

    protected final int getTextX() {
        return Resources.getImageWidth((short) 16447) + Resources.getLayoutValue(6);
    }

    private int getImageX() {
        return Resources.getImageWidth((short) 16447) - this.iconWidth;
    }

    public final void paintImage(Graphics g, int y, int y2, boolean z, int itemIndex, boolean z2, Graphics2 canvas) {
        super.paintImage(g, y, y2, z, itemIndex, z2, canvas);
        if (this.image != null) {
            g.drawImage(this.image, y + getImageX(), y2 + ((super.getPreferredHeight(false) - this.iconHeight) / 2), 20);
        }
    }

    protected final int getLineCount() {
        return 2;
    }

    public static void resetWidthCache() {
        cachedAvailWidth = -1;
    }

    public final int getPreferredHeight(boolean z) {
        return super.getPreferredHeight(z) + (Resources.getLayoutValue(6) / 2);
    }

    protected final int getTextOffsetY() {
        return (this.iconHeight - Resources.defaultStyle) / 2;
    }
}
