package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Image track bar with an optional second line of text and an optional
 * icon at the right edge
 */
public final class LabeledImageItem extends ImageTrackBar {

	/**
	 * The sub title of the item
	 */
	private String subtitle;

	/**
	 * Optional icon to use
	 */
	private short iconIndex = -1;

	/**
	 * Create a track bar and label
	 * @param   name       Name to show at top of item
	 * @param   track      A graphic to use
	 * @param   resource   The icon to render, or -1 for none
	 * @param   subscript  Name to show on second line
	 */
	public LabeledImageItem(
		String name,
		Image track,
		short resource,
		String subscript) {
		super(name, track);
		// A resource of -1 means no icon is drawn.
		iconIndex = resource;
		subtitle = subscript;
	}

	/**
	 * Paints the bar, then the second line of text and the icon.
	 *
	 * @param   g          The graphics context to use.
	 * @param   x          The x position to paint at.
	 * @param   y          The y position to paint at.
	 * @param   selected   If the item is selected.
	 * @param   width      The width available for this element.
	 * @param   advanced   Passed on to the bar painting.
	 * @param   r          Passed on to the bar painting.
	 */
	public final void paintBar(
		Graphics g,
		int x,
		int y,
		boolean selected,
		int width,
		boolean advanced,
		Graphics2 r) {

		// Render the standard ImageTrackBar
		super.paintBar(g, x, y, selected, width, advanced, r);

		// Paint the second line if there is one
		if (subtitle != null) {
			// set the correct color
			int color = (selected) ? 0xFFFFFF : 0x29ABE2;
			// White text on a selected row, blue otherwise.
			g.setColor(color);

			// Move right of the image
			int imageShift = getLeftMargin();

			// Position the subtitle
			int vertCenter = y + getContentX() + Resources.getLayoutValue(42);

			// Paint the second line
			Resources.getPrimaryRenderer().drawString(
				g,
				subtitle,
				x + imageShift,
				vertCenter,
				Graphics.TOP | Graphics.LEFT);
		}

		// render the icon if set
		if (iconIndex != -1)
			g.drawImage(
				Resources.getImage(iconIndex),
				width - Resources.getLayoutValue(6),
				y+getContentX()+Resources.getLayoutValue(42),
				Graphics.TOP | Graphics.RIGHT);
	}

	/**
	 * <p>
	 * line count
	 * </p>
	 *
	 * <p>
	 * The item adds a second line to the basic list item.
	 * </p>
	 *
	 * @return   The number of lines (two)
	 */
	protected final int getLineCount() {
		return 2;
	}

	/**
	 * Gets the icon position
	 * @return The Y position of the icon
	 */
	protected final int getIconY() {
		// Example: a bar height of 40 and an icon 24 high give 8, which centres the icon in the
		// bar.
		if (icon == null) {
			return super.getIconY();
		} else {
			int h = getBarHeight(false);
			return (h - icon.getHeight()) / 2;
		}
	}

	protected final int getLeftMargin() {
		return 51 + Resources.getLayoutValue(6);
	}

	protected final int getContentX() {
		// Despite the name, this is a vertical offset: half the bar height left after layout value
		// 42 and, with a subtitle, one text line. Example: bar 60, layout value 10, font height 14
		// gives (60-10-14)/2 = 18.
		int contentHeight =
			getBarHeight(false) - Resources.getLayoutValue(42);
		if (subtitle != null)
			contentHeight -= Resources.getPrimaryRenderer().getHeight();
		return contentHeight / 2;
	}
}
