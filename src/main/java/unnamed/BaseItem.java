package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A list row with a label that scrolls when it is too long for the row.
 * Painting runs through paint, paintBar, paintImage and paintItem in that
 * order, so a subclass hooks in at whichever step it overrides and calls
 * super to go on.
 */
public class BaseItem extends Config {

    private static int cachedHeight = -1;

    /** The label text, scrolling when focused. */
    protected ScrollingText label;
    protected String text;
    protected Renderable font = renderer;
    private int leftPadding;
    private int rightPadding;
    private int topPadding;
    private int bottomPadding;
    private boolean selected;
    private boolean dirty = true;
    private boolean shown;
    private int itemId = -1;

    public BaseItem(String text) {
        this.text = text;
        this.label = new ScrollingText(text != null ? text : "", getContentWidth());
    }

    public BaseItem(char[] text) {
        this(text != null ? new String(text) : null);
    }

    /** Drops the cached row height, e.g. after a layout change. */
    public static void clearCache() {
        cachedHeight = -1;
    }

    public final void setLeftPadding(int padding) {
        leftPadding = padding;
    }

    public final void setRightPadding(int padding) {
        rightPadding = padding;
    }

    public final void setPaddingHorizontal(int padding) {
        leftPadding = padding;
        rightPadding = padding;
    }

    public final void setPaddingVertical(int padding) {
        topPadding = padding;
        bottomPadding = padding;
    }

    /** The space the label may use. */
    protected int getContentWidth() {
        return Resources.getLayoutValue(0) - Resources.getLayoutValue(7) - Resources.getLayoutValue(8)
                - leftPadding - rightPadding;
    }

    /** The left edge of the label inside the row. */
    protected int getContentX() {
        return getLeftMargin() + leftPadding;
    }

    protected int getLeftMargin() {
        return Resources.getLayoutValue(6);
    }

    protected int getIconY() {
        return 0;
    }

    /** The y offset of the text baseline inside the row. */
    protected int getBaselineOffset() {
        return (getPreferredHeight(false) - font.getHeight()) / 2;
    }

    public int getPreferredHeight(boolean focused) {
        if (cachedHeight == -1) {
            cachedHeight = Resources.getLayoutValue(3);
        }
        return cachedHeight + topPadding + bottomPadding;
    }

    public int getPreferredWidth(boolean focused) {
        return getPreferredHeight(focused);
    }

    public int getHeight(boolean focused) {
        return getPreferredHeight(focused);
    }

    /** The id that marks this row in the list, -1 when none was given. */
    public int getItemId() {
        return itemId;
    }

    protected int getBackgroundColor() {
        return Resources.getBackgroundColor();
    }

    protected int getHighlightColor() {
        return Resources.getLayoutValue(65);
    }

    protected int getSelectedTextColor() {
        return Resources.getLayoutValue(76);
    }

    public boolean isFocusable() {
        return true;
    }

    public void setSelected(boolean selected) {
        if (this.selected != selected) {
            this.selected = selected;
            dirty = true;
        }
    }

    public final boolean isSelected() {
        return selected;
    }

    /** Whether the row changed since the last call. */
    public boolean consumeDirty() {
        if (label != null && selected) {
            label.tick();
            dirty = true;
        }
        boolean was = dirty;
        dirty = false;
        return was;
    }

    public void onShow() {
        shown = true;
    }

    public void onHide() {
        shown = false;
    }

    public boolean isBusy() {
        return false;
    }

    public void reset() {
        resetCache();
    }

    protected void resetCache() {
        label = new ScrollingText(text != null ? text : "", getContentWidth());
        dirty = true;
    }

    /** Fills the row background when no screen background is given. */
    protected void paintFrame(Graphics g, int x, int y, int width) {
        g.setColor(Resources.getLayoutValue(71));
        g.fillRect(x, y, width - x, getPreferredHeight(selected));
    }

    /** Draws the focus bar of the row. */
    protected void paintBar(Graphics g, int x, int y, int width, boolean focused) {
        if (focused) {
            g.setColor(getHighlightColor());
            g.fillRect(x, y, width - x, getPreferredHeight(true));
        }
    }

    /** Paints the row (Config.paint calls it): goes on with paintImage. */
    public void paintBar(Graphics g, int x, int y, boolean focused, int width, boolean selected, Graphics2 background) {
        paintImage(g, x, y, focused, width, selected, background);
    }

    /** Third step of the painting chain. */
    public void paintImage(Graphics g, int x, int y, boolean focused, int width, boolean selected, Graphics2 background) {
        paintItem(g, x, y, focused, width, selected, background);
    }

    /** Last step: background, focus bar and label. */
    public void paintItem(Graphics g, int x, int y, boolean focused, int width, boolean selected, Graphics2 background) {
        if (background == null) {
            paintFrame(g, x, y, width);
        }
        paintBar(g, x, y, width, focused && isFocusable());
        g.setColor(focused && isFocusable() ? getSelectedTextColor() : getNormalColor());
        if (label != null) {
            label.paint(g, x + getContentX(), y + getBaselineOffset(), font.getHeight());
        }
    }
}
