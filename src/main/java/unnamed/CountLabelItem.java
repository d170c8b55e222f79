/*
 * Paints a label clipped to the given width and to the row height from layout value 1, then, when
 * enabled, a bracketed count right-aligned after it. A color of -1 means no override: the label
 * uses the inherited text color and the count uses layout value 64.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class CountLabelItem extends TextItem2 {
    private int count;
    private boolean showCount = false;
    private int color = -1;

    public CountLabelItem(String label, boolean visible, int color) {
        super(label);
        this.color = color;
    }

    protected final int getTextColor() {
        return this.color == -1 ? super.getTextColor() : this.color;
    }

    public final void paint(Graphics g, int x, int y, boolean left,
            int width, boolean selected, Graphics2 gfx2) {
        int saveX = g.getClipX();
        int saveY = g.getClipY();
        int saveWidth = g.getClipWidth();
        int saveHeight = g.getClipHeight();
        g.clipRect(0, 0, width, Resources.getLayoutValue(1));
        super.paint(g, x, y, left, width, selected, gfx2);
        if (this.showCount) {
            g.setColor(this.color == -1 ? Resources.getLayoutValue(64) : this.color);
            // A negative count draws as "[...]", while 12 draws as "[12]".
            String count = this.count < 0 ? "[...]" : "["+this.count+"]";
            // Anchor 24 is Graphics.TOP | Graphics.RIGHT, so the count ends at the smaller of
            // width and layout value 0 minus layout value 8.
            Resources.getPrimaryRenderer().drawString(g, count, Math
                            .min(width, (Resources.getLayoutValue(0) - Resources.getLayoutValue(8))), y, 24);
        }
        // Restores the caller's clip, which clipRect above had narrowed.
        g.setClip(saveX, saveY, saveWidth, saveHeight);
    }

    /** Sets whether the count is shown after the label. */
    public final void setShowCount(boolean showCount) {
        this.showCount = showCount;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final int getCount() {
        return 9;
    }

    protected final Renderable createFont() {
        return Resources.getAltBarRenderer();
    }
}
