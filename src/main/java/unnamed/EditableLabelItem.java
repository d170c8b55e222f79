package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A label row that can be edited; it is marked with the edit icon (list item type 4).
 */
public final class EditableLabelItem extends BaseItem {

    public EditableLabelItem(String label) {
        super(label);
    }

    public final void paintItem(Graphics g, int x, int y, boolean focused, int width, boolean selected, Graphics2 background) {
        super.paintItem(g, x, y, focused, width, selected, background);
        if (focused && Resources.getImage((short) 16399) != null) {
            g.drawImage(Resources.getImage((short) 16399), width - Resources.getLayoutValue(8),
                    y + getPreferredHeight(focused) / 2, Graphics.RIGHT | Graphics.VCENTER);
        }
    }
}
