package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ToggleItem extends ImageTrackBar {

    private int index;
    private String primaryText;
    private String secondaryText;
    private boolean checked;        // Toggle state (on/off)
    private boolean hasToggle;      // Shows toggle indicator
    private boolean changed;        // Dirty flag for UI refresh

    public ToggleItem(String text, Image image, int index, int primary, int secondary, boolean checked, boolean hasToggle) {
        super(text, image);
        this.index = index;
        this.checked = checked;
        // Numbers are kept as text; for example, 5 becomes "5".
        primaryText = String.valueOf(primary);
        secondaryText = String.valueOf(secondary);
        this.hasToggle = hasToggle;
    }

    // Paint the bar with optional toggle indicator
    public final void paintBar(Graphics g, int x, int y, boolean selected, int barWidth,
            boolean focused, Graphics2 graphics2) {
        // The caller's clip is saved so the text clip below can be undone.
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();

        if (selected && isFocusable()) {
            // Selected background
            g.drawImage(Resources.getImage((short) -32760), x, y, 20);
            g.setColor(getSelectedTextColor());
        } else {
            if (graphics2 == null) {
                paintBackground(g, x, y, barWidth);
            }
            g.setColor(getBackgroundColor());
        }

        // Draw icon if present (vertically centered)
        if (icon != null) {
            // Anchor 6 is LEFT|VCENTER, so the icon is centred at half the row height (layout
            // value 41).
            g.drawImage(icon, x + Config.iconMargin, y + Resources.getLayoutValue(41) / 2, 6);
        }

        // Draw toggle indicator (checked/unchecked icon)
        if (hasToggle) {
            // Anchor 10 is RIGHT|VCENTER, so the indicator's right edge sits 4 px inside the width
            // of image -32760.
            int toggleX = (Resources.getImageWidth((short) -32760) + x) - 4;

            if (checked) {
                g.drawImage(Resources.getImage((short) 269), toggleX, y + Resources.getLayoutValue(41) / 2, 10);
            } else {
                g.drawImage(Resources.getImage((short) 314), toggleX, y + Resources.getLayoutValue(41) / 2, 10);
            }
        }

        // Draw text with clipping
        g.clipRect(x + (Resources.getLayoutValue(6) << 1), y,
                Math.min((barWidth - x) - (Resources.getLayoutValue(6) << 1), getContentHeight()),
                Resources.getLayoutValue(1));
        // Text starts after twice layout value 6, the same as getLeftMargin; for example, a
        // padding of 3 gives 6 px.
        int textOffsetX = x + (Resources.getLayoutValue(6) << 1);
        int textOffsetY = y + getContentX();
        label.paint(g, textOffsetX, textOffsetY, 20);
        // Restores the caller's clip; without this, later painting stays confined to the text
        // area.
        g.setClip(clipX, clipY, clipW, clipH);
    }

    // Key -10005 flips the toggle
    public final boolean handleKey(int keyCode) {
        if (hasToggle) {
            switch (keyCode) {
                case -10005:
                    // Only key -10005 flips the toggle, and only on rows that have one;
                    // consumesKey must stay in step with this.
                    checked = !checked;
                    changed = true;
                    return true;
            }
        }
        return false;
    }

    /** A row with a toggle keeps the select key: it flips the toggle (handleKey) rather than open the row. */
    public final boolean consumesKey(int keyCode) {
        return hasToggle && keyCode == -10005;
    }

    // Returns and clears changed flag
    public final boolean consumeDirty() {
        // super.consumeDirty is always called first, and the local flag is cleared either way, so
        // one change is reported once.
        boolean dirty = super.consumeDirty() || changed;
        changed = false;
        return dirty;
    }

    // Getters
    public final boolean isChecked() {
        return checked;
    }

    public final int getHeight(boolean selected) {
        return Resources.getLayoutValue(41);
    }

    // Vertical text offset, centered on the compact layout
    protected final int getContentX() {
        if (MenuScreen.display.isCompactLayout()) {
            // For example, a row of 40, padding of 8 and line height of 14 give (40 - 16 - 14) / 2
            // = 5.
            return ((Resources.getLayoutValue(41) - 2 * Resources.getLayoutValue(42)
                    - Resources.getPrimaryRenderer().getLineHeight()) / 2);
        }
        return super.getContentX();
    }

    // Left margin (double padding)
    public final int getLeftMargin() {
        return Resources.getLayoutValue(6) << 1;
    }
}
