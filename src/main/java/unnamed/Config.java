package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base of the items drawn in a list row: size, focus, colours, font, and the
 * common margins of the list layout.
 */
public abstract class Config {

    /** Left margin of a row's text, in pixels. */
    public static int margin = 4;

    /** Margin on each side of a row's icon, in pixels. */
    public static int iconMargin = 2;

    /** Width kept free beside a row's title, in pixels. */
    public static int maxWidth = 32;

    /** The font the item draws its text with. */
    protected Renderable renderer = Resources.getPrimaryRenderer();

    private int minWidth;

    private int minHeight;

    private boolean focused;

    private boolean active;

    private boolean visible = true;

    /**
     * @param minWidth the least width of the item
     */
    public final void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    /**
     * @param minHeight the least height of the item
     */
    public final void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    /**
     * @param width the width of the item
     */
    public final void setWidth(int width) {
        setMinWidth(width);
    }

    /**
     * @param height the height of the item
     */
    public final void setHeight(int height) {
        setMinHeight(height);
    }

    /**
     * @param selected whether the row is selected
     * @return the item's height; the least height unless a subclass says more
     */
    public int getHeight(boolean selected) {
        return minHeight;
    }

    /**
     * Draw the item; draws its bar unless a subclass draws otherwise.
     */
    public void paint(Graphics g, int x, int y, boolean selected, int width, boolean focused, Graphics2 context) {
        paintBar(g, x, y, selected, width, focused, context);
    }

    /**
     * Draw the item's bar: the focus bar when it has the focus, else its background unless the
     * screen's background (context) shows through.
     */
    public void paintBar(Graphics g, int x, int y, boolean selected, int width, boolean focused, Graphics2 context) {
        boolean focus = selected && isFocused();
        if (context == null || focus) {
            g.setColor(Resources.getLayoutValue(focus ? 65 : 71));
            g.fillRect(x, y, width - x, getHeight(selected));
        }
    }

    /**
     * @param keyCode the key
     * @return true if the item used the key
     */
    public boolean isKeyConsumed(int keyCode) {
        return false;
    }

    /**
     * @param keyCode the key
     * @return true if the item takes the key instead of the list
     */
    public boolean consumesKey(int keyCode) {
        return isKeyConsumed(keyCode);
    }

    /**
     * Act on a key.
     *
     * @param keyCode the key
     * @return true if the item used the key
     */
    public boolean handleKey(int keyCode) {
        return false;
    }

    /**
     * @return true if the item can take the focus
     */
    public boolean isFocusable() {
        return true;
    }

    /**
     * @return true if the item is visible
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * @param visible true to show the item
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * @return true if the item animates, so the list must redraw it on each frame
     */
    public boolean hasFixedHeight() {
        return false;
    }

    /**
     * Called on each animation frame while the item is focused.
     */
    public void onFrame() {
    }

    /**
     * Make the item the active (focused) row of its list.
     */
    public void activate() {
        active = true;
        setFocused(true);
    }

    /**
     * Make the item an inactive row again.
     */
    public void deselect() {
        active = false;
        setFocused(false);
    }

    /**
     * @return true if the item is the active row of its list
     */
    public boolean isActive() {
        return active;
    }

    /**
     * @return true if the item has the focus
     */
    public final boolean isFocused() {
        return focused;
    }

    /**
     * Give or take the focus.
     *
     * @param focused true to give the focus
     */
    public final void setFocused(boolean focused) {
        this.focused = focused;
        if (focused) {
            onFocus();
        } else {
            onBlur();
        }
    }

    /**
     * Called when the item gets the focus.
     */
    public void onFocus() {
    }

    /**
     * Called when the item loses the focus.
     */
    public void onBlur() {
    }

    /**
     * @return the colour of the text of a focused item (on the focus bar)
     */
    public int getFocusColor() {
        return Resources.getLayoutValue(76);
    }

    /**
     * @return the colour of the text of an item without focus
     */
    public int getNormalColor() {
        return Resources.getLayoutValue(68);
    }

    /**
     * Draw a chart rank number.
     *
     * @param g the graphics
     * @param selected whether the row is selected
     * @param rank the rank
     * @param x left edge
     * @param y top edge
     */
    public static void drawRank(Graphics g, boolean selected, int rank, int x, int y) {
        g.setColor(selected ? Resources.getBackgroundColor() : Resources.getLayoutValue(68));
        Resources.getPrimaryRenderer().drawString(g, String.valueOf(rank), x, y, Graphics.TOP | Graphics.LEFT);
    }
}
