package unnamed;

import javax.microedition.lcdui.Graphics;

public class SeparatorItem extends Config implements ResourceInfo {

    // Never focusable
    public final boolean isFocusable() {
        return false;
    }

    // Returns separator height (half of layout value 42)
    public int getHeight(boolean selected) {
        // For example, a layout value 42 of 21 gives a 10 px row; integer division drops the odd
        // pixel.
        return Resources.getLayoutValue(42) / 2;
    }

    // Never dirty
    public final boolean consumeDirty() {
        return false;
    }

    public final boolean handleKey(int keyCode) {
        return false;
    }

    public final boolean handleKeyReleased(int keyCode) {
        return false;
    }

    // Draw dashed line separator
    public void paintBar(Graphics g, int x, int y, boolean selected, int right,
            boolean focused, Graphics2 graphics2) {
        int startX = x;
        int lineY = y + getHeight(selected) / 2;
        // The line stops layout value 8 short of the right edge.
        int endX = right - Resources.getLayoutValue(8);

        // Set color based on display type
        if (MenuScreen.display.isCompactLayout()) {
            g.setColor(13684944); // Gray line
        } else {
            g.setColor(Resources.getLayoutValue(64)); // Theme color
        }

        // Dashed line, one dash every 4 pixels
        for (int pos = startX; pos < endX; pos += 4) {
            // drawLine includes both ends, so each dash is up to 3 px wide with a 1 px gap.
            // Math.min keeps the last dash inside endX. For example, from 0 to 10 the dashes start
            // at 0, 4 and 8.
            g.drawLine(pos, lineY, Math.min(pos + 2, endX), lineY);
        }
    }

    // No action on select
    public final void onSelect() {
    }

    /**
     * Along with isFocusable and isVisible, this keeps the separator out of selection.
     */
    public final boolean isEnabled() {
        return false;
    }

    public final boolean isVisible() {
        return false;
    }

    public final short getCode() {
        return 8;
    }

    public int getLayoutId() {
        return 12;
    }

    public String getHint() {
        return null;
    }

    /** The item's index: its code. */
    public final short getIconId() {
        return getCode();
    }

    /** The item's kind, which picks its row class: its layout id. */
    public int getCount() {
        return getLayoutId();
    }

    /** The item's caption: its hint. */
    public String getCaption() {
        return getHint();
    }
}
