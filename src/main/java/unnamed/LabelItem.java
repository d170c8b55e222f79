package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A list row that shows a read-only label.
 */
public final class LabelItem extends Config {

    private final String label;

    public LabelItem(String label) {
        this.label = label;
    }

    /** Gets the label. */
    public final String getLabel() {
        return this.label;
    }

    public final boolean isFocusable() {
        return false;
    }

    public final int getHeight(boolean selected) {
        return Resources.getLayoutValue(42);
    }

    public final void paintBar(Graphics g, int x, int y, boolean focused, int width, boolean selected, Graphics2 background) {
        if (background == null) {
            g.setColor(Resources.getLayoutValue(71));
            g.fillRect(x, y, width - x, getHeight(focused));
        }
        if (this.label != null) {
            Renderable font = Resources.getPrimaryRenderer();
            g.setColor(Resources.getLayoutValue(64));
            font.drawString(g, TextWrap.truncate(this.label, width - x - Resources.getLayoutValue(8), font),
                    x, y + (getHeight(focused) - font.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
        }
    }
}
