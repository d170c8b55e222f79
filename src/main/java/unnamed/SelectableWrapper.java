package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The row of a list entry drawn as an icon row (list item type 23): the entry's icon, and its
 * label if it has one, on a bar in the focus or normal colour.
 */
public final class SelectableWrapper extends Config {

    private final ItemInfo2 info;

    /**
     * @param info the entry
     */
    public SelectableWrapper(ItemInfo2 info) {
        this.info = info;
    }

    /** @return the height of the icon and its margins, at least the row height */
    public final int getHeight(boolean selected) {
        Image icon = info.getIcon();
        int height = icon == null ? 0 : icon.getHeight() + (iconMargin << 1);
        return Math.max(height, Math.max(super.getHeight(selected), renderer.getHeight() + (iconMargin << 1)));
    }

    public final boolean isFocusable() {
        return true;
    }

    public final void paint(Graphics g, int x, int y, boolean selected, int width, boolean focused, Graphics2 context) {
        paintBar(g, x, y, selected, width, focused, context);
        int height = getHeight(selected);
        int textX = x + margin;
        Image icon = info.getIcon();
        if (icon != null) {
            g.drawImage(icon, textX, y + height / 2, Graphics.LEFT | Graphics.VCENTER);
            textX += icon.getWidth() + margin;
        }
        if (info instanceof Labeled) {
            String label = ((Labeled) info).getLabel();
            if (label != null) {
                g.setColor(selected && isFocused() ? Resources.getBackgroundColor() : Resources.getLayoutValue(68));
                renderer.drawString(g, TextWrap.truncate(label, width - textX - margin, renderer), textX,
                        y + (height - renderer.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
            }
        }
    }
}
