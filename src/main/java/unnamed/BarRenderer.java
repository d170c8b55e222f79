/*
 * Draws a narrow scroll track outline with a filled thumb, and reports its fixed width of 6,
 * minimum thumb length of 4 and end margins of 2.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BarRenderer implements BarPainter
{
	public final void paint(Graphics g, int x, int y, int anchor, int thumbStart, int thumbEnd, int trackLength)
	{
		// With RIGHT in the anchor, x is the right edge, so the bar shifts left by its own width
		// of 6.
		if((anchor & Graphics.RIGHT) != 0)
		{
			x -= 6;
		}
		
		g.setColor(0x313131);
		g.drawRect(x, y, 5, trackLength - 1);
		g.setColor(0x858585);
		g.fillRect(x + 2, y + thumbStart, 2, thumbEnd - thumbStart);
	}
	
	public final int getWidth()
	{
		return 6;
	}
	
	public final int getMinThumbHeight()
	{
		return 4;
	}

	public final int getTopMargin()
	{
		return 2;
	}

	public final int getBottomMargin()
	{
		return 2;
	}
}
