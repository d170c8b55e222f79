/*
 * Draws a list separator that is either a visible labelled divider or, when hidden, takes no
 * height and shows only a centred image while selected.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SeparatorRenderer {
    private boolean visible = true;
    private int spacing = 5;

    public final void paint(Graphics graphics, int x, int y, int width, boolean selected) {
        graphics.setColor(16777215);
        if (this.visible) {
            if (!MenuScreen.display.isDisplayHidden()) {
                Resources.getDefaultRenderer().drawText(graphics, "abc123", x + Resources.getImageWidth((short)-32763), y, 24);
            }

            graphics.drawImage(Resources.getImage((short)-32763), x, y + this.getHeight() - this.spacing, 20);
        } else if (selected) {
            // Ignores the passed x and centres the image on layout value 0: with a width of 240
            // and an image 40 wide, x becomes 100. The height is 0 in this branch, so the image is
            // drawn at y.
            x = (Resources.getLayoutValue(0) - Resources.getImageWidth((short)-32760)) / 2;
            graphics.drawImage(Resources.getImage((short)-32760), x, y + this.getHeight(), 20);
        }

    }

    public final void setIndex(int index) {
    }

    public final int getHeight() {
        return this.visible ? Resources.getLayoutValue(49) + this.spacing : 0;
    }

    public final boolean isSelectable() {
        return true;
    }

    public final int getColor(boolean selected) {
        return this.visible ? Resources.getLayoutValue(77) : (selected ? 16737792 : 10592673);
    }

    public SeparatorRenderer(boolean visible) {
        this.visible = visible;
    }
}
