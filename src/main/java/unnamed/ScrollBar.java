/*
 * Tracks content size, view size and scroll position, and turns them into thumb start and end
 * offsets along the track in pixels. The thumb is stretched to the renderer's minimum length and
 * shifted inside its margins without changing that length. The renderer is chosen by display
 * width, and painting happens only when the bar is visible and the content is larger than the
 * view.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScrollBar extends Frame
{
	private BarPainter renderer;
	
	private int trackLength;
	
	private int contentSize = 0;
	
	private int viewSize = 0;
	
	private int position = 0;
	
	private int thumbStart = 0;
	
	private int thumbEnd = 0;
	
	private boolean visible = true;
	
	public ScrollBar()
	{
		// layout runs before renderer is set; this works because contentSize is still 0, so
		// updateThumb returns before it touches the renderer.
		layout();
		
		if(MenuScreen.display.isWideDisplay())
		{
			renderer = new ScrollBarRenderer();
		}
		else
		{
			renderer = new BarRenderer();
		}
	}
	
	public final void layout()
	{
		super.setWidth(MenuScreen.display.isWideDisplay() ? Resources.getLayoutValue(0) - Resources.getImageWidth((short) 17) : Resources.getLayoutValue(0) - Resources.getImageWidth((short) 18));
		super.setHeight(Resources.getLayoutValue(12));
		super.setPadding(20);
		trackLength = Resources.getLayoutValue(17);
		updateThumb();
	}
	
	/**
	 * Sets the number of lines in the viewport.
	 */
	public final void setViewSize(int viewSize)
	{
		this.viewSize = viewSize;
		updateThumb();
	}
	
	/**
	 * Sets the zero-offset line index in the content.
	 */
	public final void setPosition(int pos)
	{
		this.position = pos;
		updateThumb();
	}
	
	/**
	 * Adds the specified number of lines to the current scroll position.
	 * Adding negative values will scroll upwards.
	 */
	final void scrollBy(int lineCount)
	{
		setPosition(position + lineCount);
	}
	
	private void updateThumb()
	{
		// With no content size set, the thumb keeps its previous values.
		if(contentSize > 0)
		{
			// For example, track 100, content 50, position 10 and view 5 give a thumb from
			// 10*100/50 = 20 to 15*100/50 = 30.
			thumbStart = position * trackLength / contentSize;
			thumbEnd = (position + viewSize) * trackLength / contentSize;
			
			// With BarRenderer values (minimum 4, margins 2), track 100, content 1000, position 0
			// and view 10 give 0..1; this is stretched to -3..1, then shifted by 5 to 2..6.
			if(thumbEnd - thumbStart < renderer.getMinThumbHeight())
			{
				thumbStart = thumbEnd - renderer.getMinThumbHeight();
			}
			
			int minY = renderer.getTopMargin();
			int maxY = trackLength - renderer.getBottomMargin();
			
			if(thumbStart < minY)
			{
				int delta = minY - thumbStart;
				thumbEnd += delta;
				thumbStart += delta;
			}
			
			if(thumbEnd > maxY)
			{
				int delta = thumbEnd - maxY;
				thumbStart -= delta;
				thumbEnd -= delta;
			}
		}
	}
	
	public final void setContentSize(int contentSize)
	{
		this.contentSize = contentSize;
		updateThumb();
	}
	
	public final void setTrackLength(int trackLength)
	{
		// The thumb is not recomputed here; it updates on the next call to a size or position
		// setter.
		this.trackLength = trackLength;
	}
	
	public final boolean isScrollable()
	{
		// Hidden bars, and content that fits in the view, count as not scrollable.
		return (visible && contentSize > viewSize) ? true : false;
	}

	public final void setVisible(boolean visible)
	{
		this.visible = visible;
	}
	
	final boolean isVisible()
	{
		return visible;
	}
	
	/**
	 * A hidden bar takes up no width.
	 */
	public final int getThumbWidth()
	{
		if(visible) return renderer.getWidth();
		else return 0;
	}
	
	public final void paint(Graphics g, int parentX, int parentY)
	{
		if(visible && contentSize > viewSize)
		{
			// The RIGHT anchor makes BarRenderer treat x as the right edge and draw to its left.
			renderer.paint(g, parentX + getX(), parentY + getY(), Graphics.TOP | Graphics.RIGHT, thumbStart, thumbEnd, trackLength);
		}
	}
}
