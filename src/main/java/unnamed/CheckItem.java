package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A row with an icon, a label and three check marks (list item type 2).
 */
public final class CheckItem extends BaseItem {

    private final Image icon;
    private final boolean[] checks;

    public CheckItem(String label, Image icon, boolean first, boolean second, boolean third) {
        super(label);
        this.icon = icon;
        this.checks = new boolean[] { first, second, third };
    }

    public final boolean isChecked(int index) {
        return checks[index];
    }

    protected int getContentX() {
        return super.getContentX() + (icon != null ? icon.getWidth() + 2 : 0);
    }

    public final void paintItem(Graphics g, int x, int y, boolean focused, int width, boolean selected, Graphics2 background) {
        super.paintItem(g, x, y, focused, width, selected, background);
        int middle = y + getPreferredHeight(focused) / 2;
        if (icon != null) {
            g.drawImage(icon, x + getLeftMargin(), middle, Graphics.LEFT | Graphics.VCENTER);
        }
        int right = width - Resources.getLayoutValue(8);
        for (int i = checks.length - 1; i >= 0; i--) {
            Image mark = Resources.getImage(checks[i] ? (short) 269 : (short) 314);
            if (mark != null) {
                g.drawImage(mark, right, middle, Graphics.RIGHT | Graphics.VCENTER);
                right -= mark.getWidth() + 2;
            }
        }
    }
}
