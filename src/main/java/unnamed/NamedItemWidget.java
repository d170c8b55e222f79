package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A list row that shows a label and a name (a setting and its value), greyed when not active.
 */
public final class NamedItemWidget extends Config {

    private final String label;

    private final String name;

    private final boolean active;

    public NamedItemWidget(String label, String name, boolean active) {
        this.label = label;
        this.name = name;
        this.active = active;
    }

    public final boolean isFocusable() {
        return this.active;
    }

    public final int getHeight(boolean selected) {
        return Resources.getLayoutValue(42) * 2;
    }

    public final void paintBar(Graphics g, int x, int y, boolean focused, int width, boolean selected, Graphics2 background) {
        int h = getHeight(focused);
        if (background == null) {
            g.setColor(Resources.getLayoutValue(71));
            g.fillRect(x, y, width - x, h);
        }
        int maxWidth = width - x - Resources.getLayoutValue(8);
        int color = this.active ? Resources.getLayoutValue(64) : 8947848;
        Renderable font = Resources.getPrimaryRenderer();
        if (this.label != null) {
            g.setColor(color);
            font.drawString(g, TextWrap.truncate(this.label, maxWidth, font), x, y, Graphics.TOP | Graphics.LEFT);
        }
        if (this.name != null) {
            Renderable small = Resources.getSecondaryRenderer();
            g.setColor(focused && this.active ? 16777215 : color);
            small.drawString(g, TextWrap.truncate(this.name, maxWidth, small), x, y + h / 2, Graphics.TOP | Graphics.LEFT);
        }
    }
}
