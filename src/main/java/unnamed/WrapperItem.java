package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A list row that shows a header (a page shown as a row of the list).
 */
public final class WrapperItem extends Config {

    private final ScrollHeader header;

    public WrapperItem(ScrollHeader header) {
        this.header = header;
    }

    public final boolean isFocusable() {
        return this.header != null && this.header.isSelectable();
    }

    public final int getHeight(boolean selected) {
        return this.header == null ? 0 : this.header.getHeight(selected);
    }

    public final void onFrame() {
        if (this.header != null) {
            this.header.onFrame();
        }
    }

    public final void paintBar(Graphics g, int x, int y, boolean focused, int width, boolean selected, Graphics2 background) {
        if (this.header != null) {
            this.header.paintBar(g, x, y, focused, width, selected, background);
        }
    }
}
