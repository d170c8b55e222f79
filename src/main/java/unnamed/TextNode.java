package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A run of text of an editorial story. A run starts on a new line, or goes on from
 * the end of the run before it on the same line, and wraps at the width of the screen.
 * A run that goes on from the previous one draws its first line on that run's last row.
 */
public class TextNode extends Widget {

    private final String text;
    private final TextNode prev;
    private final boolean lineBreak;
    private Vector lines;
    private int startX;
    private int endX;
    private boolean inline;

    /**
     * @param text the text of the run
     * @param prev the run before this one, or null for the first
     * @param lineBreak true if the run starts on a new line
     */
    public TextNode(String text, TextNode prev, boolean lineBreak) {
        this.text = text == null ? "" : text;
        this.prev = prev;
        this.lineBreak = lineBreak;
    }

    /** Gets the text of the run. */
    public final String getText() {
        return this.text;
    }

    /** Gets the width the runs wrap at. */
    protected static int getWrapWidth() {
        return Resources.getLayoutValue(0) - Resources.getLayoutValue(7) - Resources.getLayoutValue(8);
    }

    /** Gets the line height. */
    protected static int getLineHeight() {
        return Resources.getLayoutValue(42);
    }

    /** Wraps the text, starting where the previous run ends unless this one breaks the line. */
    private void layout() {
        if (this.lines != null) {
            return;
        }
        int width = getWrapWidth();
        this.startX = 0;
        if (!this.lineBreak && this.prev != null) {
            this.startX = this.prev.getEndX();
        }
        this.inline = this.startX > 0 && this.startX < width;
        if (!this.inline) {
            this.startX = 0;
        }
        this.lines = TextWrap.wrapTextTwoWidths(this.text, width, width - this.startX, this.owner);
        if (this.lines.isEmpty()) {
            this.lines.addElement("");
        }
        String last = (String) this.lines.lastElement();
        this.endX = (this.lines.size() == 1 ? this.startX : 0) + this.owner.stringWidth(last);
    }

    /** Gets the x offset, from the left margin, where the last line of this run ends. */
    public final int getEndX() {
        layout();
        return this.endX;
    }

    /** Gets the colour the text is drawn in. */
    protected int getColor() {
        return Resources.getLayoutValue(68);
    }

    public void paint(Graphics g, int x, int y, int width, int height, Graphics2 style) {
        layout();
        int left = x + Resources.getLayoutValue(7);
        int lh = getLineHeight();
        int top = this.inline ? y - lh : y;
        g.setColor(getColor());
        for (int i = 0; i < this.lines.size(); i++) {
            String line = (String) this.lines.elementAt(i);
            int lx = i == 0 ? left + this.startX : left;
            int ly = top + i * lh;
            this.owner.drawText(g, line, lx, ly, Graphics.TOP | Graphics.LEFT);
            paintDecoration(g, line, lx, ly, lh);
        }
    }

    /** Draws over a painted line of the run; plain text draws nothing. */
    protected void paintDecoration(Graphics g, String line, int x, int y, int lineHeight) {
    }

    /** Gets the height of the run; a run going on from the previous one shares that one's last row. */
    public int getWidth() {
        layout();
        int rows = this.lines.size() - (this.inline ? 1 : 0);
        return rows * getLineHeight();
    }

    public void onAction(int action) {
    }
}
