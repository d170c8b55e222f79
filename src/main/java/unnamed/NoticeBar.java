package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The ticker of the home screen: one line of notice text across the screen.
 */
public final class NoticeBar extends Widget {

    private String text;

    /** Makes the bar with its text (null: empty until set). */
    public NoticeBar(String text) {
        this.text = text;
    }

    /** Sets the notice text. */
    public final void setText(String text) {
        this.text = text;
    }

    /** Gets the notice text. */
    public final String getText() {
        return this.text;
    }

    public final boolean isVisible() {
        return this.text != null && this.text.length() > 0;
    }

    public final int getWidth() {
        return this.text == null ? 0 : this.owner.stringWidth(this.text);
    }

    public final void paint(Graphics g, int x, int y, int width, int height, Graphics2 style) {
        if (style == null) {
            g.setColor(Resources.getLayoutValue(71));
            g.fillRect(x, y, width, height);
        }
        if (this.text != null) {
            g.setColor(Resources.getLayoutValue(64));
            this.owner.drawString(g, TextWrap.truncate(this.text, width, this.owner), x, y + (height - this.owner.getHeight()) / 2,
                    Graphics.TOP | Graphics.LEFT);
        }
    }

    /** Clears the notice (the only action of the bar). */
    public final void onAction(int action) {
        this.text = null;
    }
}
