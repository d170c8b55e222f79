package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A row with a caption and an image loaded by its GUID.
 */
public class CaptionItem extends Config implements ImageCallback {

    protected Image image;
    private final String imageGuid;
    private final String caption;

    public CaptionItem(String imageGuid, String caption) {
        this.imageGuid = imageGuid;
        this.caption = caption;
        if (imageGuid != null) {
            MidletApp.getInstance().getTaskQueue().enqueue(new ImageLoadTask(this, null, imageGuid, null));
        }
    }

    /** The y offset of the caption baseline inside a row. */
    public static int getBaselineOffset() {
        return (Resources.getLayoutValue(3) - Resources.getPrimaryRenderer().getHeight()) / 2;
    }

    protected int getLabelHeight() {
        return Resources.getLayoutValue(3);
    }

    public int getHeight(boolean selected) {
        return Math.max(getLabelHeight(), image != null ? image.getHeight() : 0);
    }

    protected int getHighlightColor() {
        return getFocusColor();
    }

    public final void setImage(Image image) {
        this.image = image;
    }

    public final String getImageGuid() {
        return imageGuid;
    }

    public final String getCaption() {
        return caption;
    }

    public void paint(Graphics g, int x, int y, boolean selected, int width, boolean focused, Graphics2 context) {
        super.paint(g, x, y, selected, width, focused, context);
        int middle = y + getHeight(selected) / 2;
        int textX = x + Config.margin;
        if (image != null) {
            g.drawImage(image, width - Resources.getLayoutValue(8), middle, Graphics.RIGHT | Graphics.VCENTER);
        }
        if (caption != null) {
            g.setColor(selected && isFocused() ? Resources.getBackgroundColor() : Resources.getLayoutValue(68));
            renderer.drawString(g, caption, textX + Resources.getLayoutValue(37), y + getBaselineOffset(), Graphics.TOP | Graphics.LEFT);
        }
    }
}
