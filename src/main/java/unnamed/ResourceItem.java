package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The banner image at the top of an editorial story; the image is fetched by its guid
 * when the banner is first shown, and the listener (the story's screen) is told when it
 * has arrived.
 */
public final class ResourceItem extends Widget implements ImageCallback {

    private final OptionalMessageItem slot;
    private Listener listener;
    private Image image;
    private boolean requested;

    public ResourceItem(OptionalMessageItem slot) {
        this.slot = slot;
    }

    /** Sets the listener told when the image has arrived. */
    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    public final void setImage(Image image) {
        this.image = image;
    }

    private void requestImage() {
        String guid = slot.getImageGuidString();
        if (!requested && guid != null) {
            requested = true;
            MidletApp.getInstance().getTaskQueue().enqueue(new ImageLoadTask(this, listener, guid, null));
        }
    }

    public final void onShow() {
        requestImage();
    }

    public final void paint(Graphics g, int x, int y, int width, int height, Graphics2 style) {
        requestImage();
        if (image != null) {
            g.drawImage(image, x + width / 2, y, Graphics.TOP | Graphics.HCENTER);
        }
    }

    public final int getWidth() {
        return image != null ? image.getHeight() : 0;
    }

    public final void onAction(int action) {
    }
}
