/*
 * The widest option string is measured once in the constructor and subtracted from the content
 * width. paint draws the current option after the base item, and consumeChanged lets a caller poll
 * and clear the change flag that advance sets.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A labelled row that shows one of several option strings right-aligned. A key
 * press cycles to the next option and notifies the listener.
 */
public final class CyclingOptionItem extends BaseItem {

    /**
     * The width is layout value 0, minus values 7 and 8, minus the widest option, which leaves
     * room on the right for the option text.
     */
    protected final int getContentWidth() {
        return Resources.getLayoutValue(0)
                - Resources.getLayoutValue(7)
                - Resources.getLayoutValue(8)
                - this.maxWidth;
    }

    public final void paint(Graphics g, int x, int y,
            boolean selected, int width, boolean compact, Graphics2 g2) {
        super.paint(g, x, y, selected, width, compact, g2);
        // Anchor 24 is Graphics.RIGHT | Graphics.TOP, so the option's right edge sits at width, or
        // at width - 2 in wide layout.
        this.font.drawString(
                g, this.options[this.index],
                MenuScreen.display.isWideLayout() ? width - 2 : width,
                y + this.getBaselineOffset(),
                24);
    }

    private void advance() {
        // Past the last option the index wraps to 0; with three options, index 2 goes to 0. The
        // listener receives the new index before this.index changes.
        int next = this.index + 1;
        if (next >= this.options.length) {
            next = 0;
        }
        if (this.listener != null) {
            this.listener.onOptionChanged(next);
        }
        this.index = next;
        this.changed = true;
    }

    public final boolean onKey(int keyCode) {
        // Only key code -10005 cycles the option; any other key returns false so it can be handled
        // elsewhere.
        if (keyCode == -10005) {
            advance();
            return true;
        }
        return false;
    }

    public final boolean consumeChanged() {
        boolean was = this.changed;
        this.changed = false;
        return was;
    }

    private int index;
    private int maxWidth;
    private OptionListener listener;
    private String[] options;
    private boolean changed = false;
    /**
     * initial must index into options, because paint reads options[index] without a check.
     */
    public CyclingOptionItem(String text, String[] options, OptionListener listener, int initial) {
        super(text);
        this.options = options;
        this.listener = listener;
        this.index = initial;
        for (int i = 0; i < options.length; i++) {
            this.maxWidth = Math.max(
                    this.maxWidth,
                    this.font.stringWidth(options[i]));
        }
    }

}
