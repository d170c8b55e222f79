package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A banner entry of a list: a strip of equally wide frames shown one after the
 * other (list item type 26).
 */
public final class ImageSequence implements ResourceInfo {

    private final String caption;
    private final Image strip;
    private Image[] frames;

    public ImageSequence(String caption, Image strip) {
        this.caption = caption;
        this.strip = strip;
    }

    /** The frames: the strip cut into squares, or the strip itself. */
    public final Image[] getImages() {
        if (frames == null && strip != null) {
            int h = strip.getHeight();
            int count = h > 0 ? strip.getWidth() / h : 0;
            if (count > 1 && strip.getWidth() % h == 0) {
                frames = new Image[count];
                for (int i = 0; i < count; i++) {
                    frames[i] = Image.createImage(strip, i * h, 0, h, h, 0);
                }
            } else {
                frames = new Image[] { strip };
            }
        }
        return frames;
    }

    public final int getType() {
        return 26;
    }

    public final boolean isEnabled() {
        return true;
    }

    public final boolean isVisible() {
        return true;
    }

    public final short getIconId() {
        return -1;
    }

    /** The item's kind, which picks its row class (ItemList3.createNativeItem): its layout id. */
    public final int getCount() {
        return getType();
    }

    public final String getCaption() {
        return caption;
    }
}
