package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The option list of a question dialog: one row per option (a label and an optional icon), one of
 * them selected; up and down move the selection.
 */
public final class Panel extends Widget {

    private static final int KEY_UP = -10001;

    private static final int KEY_DOWN = -10002;

    private final Vector labels = new Vector();

    private final Vector icons = new Vector();

    private int selectedIndex = -1;

    public Panel() {
    }

    /** Adds an option. */
    public final void addOption(String label, Image icon) {
        this.labels.addElement(label);
        this.icons.addElement(icon);
        if (this.selectedIndex < 0) {
            this.selectedIndex = 0;
        }
    }

    /** Same as addOption. */
    public final void addItem(String label, Image icon) {
        addOption(label, icon);
    }

    /** Same as addOption. */
    public final void addCommand(String label, Image icon) {
        addOption(label, icon);
    }

    /** Same as addOption. */
    public final void addEntry(String label, Image icon) {
        addOption(label, icon);
    }

    /** Gets the label of the selected option, or null. */
    public final String getSelectedLabel() {
        return this.selectedIndex < 0 ? null : (String) this.labels.elementAt(this.selectedIndex);
    }

    /** Gets the number of options. */
    public final int size() {
        return this.labels.size();
    }

    /** Selects an option. */
    public final void setSelectedIndex(int index) {
        if (index >= 0 && index < this.labels.size()) {
            this.selectedIndex = index;
        }
    }

    /** Same as setSelectedIndex. */
    public final void setIndex(int index) {
        setSelectedIndex(index);
    }

    /** Same as setSelectedIndex. */
    public final void setFocusIndex(int index) {
        setSelectedIndex(index);
    }

    /** Same as getSelectedIndex. */
    public final int getFocusIndex() {
        return this.selectedIndex;
    }

    /** Gets the index of the selected option, -1 when there is none. */
    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    /** Gets the height of a row. */
    private int getRowHeight() {
        return Math.max(this.owner.getHeight(), Resources.getLayoutValue(42));
    }

    /** Gets the height of all the rows. */
    public final int getHeight() {
        return getRowHeight() * this.labels.size();
    }

    public final int getWidth() {
        int width = 0;
        for (int i = 0; i < this.labels.size(); i++) {
            String label = (String) this.labels.elementAt(i);
            Image icon = (Image) this.icons.elementAt(i);
            int w = (label == null ? 0 : this.owner.stringWidth(label)) + (icon == null ? 0 : icon.getWidth() + Config.iconMargin);
            width = Math.max(width, w);
        }
        return width + 2 * Config.margin;
    }

    public final void paint(Graphics g, int x, int y, int width, int height, Graphics2 style) {
        int rowHeight = getRowHeight();
        for (int i = 0; i < this.labels.size(); i++) {
            int rowY = y + i * rowHeight;
            if (rowY > y + height) {
                break;
            }
            boolean selected = i == this.selectedIndex;
            if (selected) {
                g.setColor(Resources.getLayoutValue(65));
                g.fillRect(x, rowY, width, rowHeight);
            }
            int textX = x + Config.margin;
            Image icon = (Image) this.icons.elementAt(i);
            if (icon != null) {
                g.drawImage(icon, textX, rowY + rowHeight / 2, Graphics.LEFT | Graphics.VCENTER);
                textX += icon.getWidth() + Config.iconMargin;
            }
            String label = (String) this.labels.elementAt(i);
            if (label != null) {
                g.setColor(selected ? 16777215 : Resources.getLayoutValue(64));
                this.owner.drawString(g, TextWrap.truncate(label, x + width - textX, this.owner), textX,
                        rowY + (rowHeight - this.owner.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    public final boolean isKeyConsumed(int keyCode) {
        return keyCode == KEY_UP || keyCode == KEY_DOWN;
    }

    /** Moves the selection up or down, wrapping at the ends. */
    public final void onKey(int keyCode) {
        int n = this.labels.size();
        if (n == 0) {
            return;
        }
        if (keyCode == KEY_UP) {
            this.selectedIndex = (this.selectedIndex - 1 + n) % n;
        } else if (keyCode == KEY_DOWN) {
            this.selectedIndex = (this.selectedIndex + 1) % n;
        }
    }

    public final boolean isScrollable() {
        return this.labels.size() > 1;
    }

    /** Selects the option of the given index (an action from the dialog's keys). */
    public final void onAction(int action) {
        setSelectedIndex(action);
    }
}
