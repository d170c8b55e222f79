package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Adds a highlight bar around the selected element
 */
public final class HighlightedRow
	extends TextBlock {

	/**
	 * Creates a row of text with an optional icon.
	 *
	 * @param text the text
	 * @param icon the icon, or null
	 */
	public HighlightedRow(String text, Image icon) {
		super(text, icon);
	}

	/**
	 * These fixed answers ignore the row's state.
	 */
	public final boolean isKeyConsumed(int keyCode) {
		return false;
	}
	public final boolean isVisible() {
		return true;
	}
	public final boolean isScrollable() {
		return true;
	}
	public final boolean isActive() {
		return true;
	}
	public final boolean isClosed() {
		return true;
	}
	public final int getPriority() {
		return 0;
	}

	/**
	 * <p>
	 * Paint the row
	 * </p>
	 *
	 * <p>
	 * If this row is selected, a box is painted behind the text in a
	 * different color and -1 is passed on as the mode.
	 * </p>
	 *
	 * @param   g       Current graphics
	 * @param   x       X position in pixels
	 * @param   y       Y position in pixels
	 * @param   mode    Passed on to the text painting
	 * @param   width   Width in pixels
	 * @param   r       Bounding rectangle
	 */
	public final void paint(
		Graphics g,
		int x,
		int y,
		int mode,
		int width,
		Graphics2 r) {
		// if this is selected, paint a box around it
		if (isSelected()) {
			// Example with an image height of 20: lines are drawn at y-1 and y+18, and the fill
			// covers rows y to y+17, so it sits between the two lines.
			g.setColor(0x9AB2BD);
			g.drawLine(1, y - 1, width - 1, y - 1);
			g.drawLine(1, y - 2 + Resources.getImageHeight((short) 263), width - 1, y - 2 + Resources.getImageHeight((short) 263));
			g.setColor(0xB1E3FA);
			g.fillRect(1, y, width - 1, Resources.getImageHeight((short) 263) - 2);
			// The caller's mode is replaced only while the row is selected.
			mode = -1;
		}

		// paint the text in the box
		super.paint(g, x, y, mode, width, r);
	}

	public final int getWidth() {
		// The width comes from layout value 3, not from the width passed to paint.
		return Resources.getLayoutValue(3);
	}
}
