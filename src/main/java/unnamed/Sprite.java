package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A list row that shows an animated picture: the current frame, centred; subclasses give the frames
 * and step them on each animation tick.
 */
public abstract class Sprite extends Config {

    private final ResourceInfo source;

    private boolean started;

    private boolean changed;

    /** Makes the row of a picture source. */
    public Sprite(ResourceInfo source) {
        this.source = source;
    }

    /** Gets the picture source. */
    public final ResourceInfo getSource() {
        return this.source;
    }

    /** Gets the frame to draw now, or null. */
    protected abstract Image getCurrentFrame();

    /** Called when the row starts animating (it becomes active). */
    public void onStart() {
        this.started = true;
        this.changed = true;
    }

    /** Called on each animation frame while the row is active. */
    public void onTick() {
    }

    /** Tells, once, whether the row needs repainting since the last call. */
    public boolean isChanged() {
        boolean result = this.changed;
        this.changed = false;
        return result;
    }

    public void activate() {
        super.activate();
        onStart();
    }

    public void onFrame() {
        if (!this.started) {
            onStart();
        }
        onTick();
    }

    public boolean hasFixedHeight() {
        return true;
    }

    /** A picture row (the home menu's banner) is passed over by the focus. */
    public boolean isFocusable() {
        return false;
    }

    public int getHeight(boolean selected) {
        Image frame = getCurrentFrame();
        return Math.max(super.getHeight(selected), frame == null ? 0 : frame.getHeight());
    }

    public void paintBar(Graphics g, int x, int y, boolean selected, int width, boolean focused, Graphics2 context) {
        super.paintBar(g, x, y, selected, width, focused, context);
        Image frame = getCurrentFrame();
        if (frame != null) {
            g.drawImage(frame, x + (width - x) / 2, y + getHeight(selected) / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
    }
}
