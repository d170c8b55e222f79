/*
 * List row that shows one image and no caption. Its height is the image's height, or 0 with no
 * image, and painting draws nothing in that case.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageDrawable extends SeparatorItem {

    private Image image;

    public ImageDrawable(final Image image) {
        this.image = image;
    }

    public final String getCaption() {
        return null;
    }

    public final int getHeight(boolean expanded) {
        if (image != null) {
            return image.getHeight();
        }
        return 0;
    }

    public final void paintBar(Graphics g, int x, int y, boolean borderless, int selectState, boolean expanded,
                                    Graphics2 graphics) {
        if (image != null) {
            // VCENTER puts the image's middle on the anchor, so anchoring at y plus half the
            // height puts the top at y; a 20-pixel image at y 100 is anchored at 110 and spans 100
            // to 120.
            g.drawImage(image, x, y + getHeight(expanded) / 2, Graphics.VCENTER | Graphics.LEFT);
        }
    }

    public final int getCount() {
        return 27;
    }

    /**
     * @return the image
     */
    public final Image getImage() {
        return image;
    }

}
