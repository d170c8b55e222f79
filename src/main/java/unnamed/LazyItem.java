package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The row of a lazy node: shows the node's caption and is kept by the node so that it is made once.
 */
public final class LazyItem extends Config {

    private final LazyNode node;

    public LazyItem(LazyNode node) {
        this.node = node;
    }

    /** Gets the node of the row. */
    public final LazyNode getNode() {
        return this.node;
    }

    public final boolean isFocusable() {
        return this.node.isEnabled();
    }

    public final int getHeight(boolean selected) {
        return Resources.getLayoutValue(42);
    }

    public final void paintBar(Graphics g, int x, int y, boolean focused, int width, boolean selected, Graphics2 background) {
        if (background == null) {
            g.setColor(Resources.getLayoutValue(71));
            g.fillRect(x, y, width - x, getHeight(focused));
        }
        String caption = this.node.getCaption();
        if (caption != null) {
            Renderable font = Resources.getPrimaryRenderer();
            g.setColor(focused ? 16777215 : Resources.getLayoutValue(64));
            font.drawString(g, TextWrap.truncate(caption, width - x - Resources.getLayoutValue(8), font),
                    x, y + (getHeight(focused) - font.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
        }
    }
}
