package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws a scroll bar: its track and its thumb, and tells the bar's sizes.
 */
public interface BarPainter extends Paintable {

    /** Paints the bar at x, y with the thumb between thumbStart and thumbEnd of a track of trackLength. */
    void paint(Graphics g, int x, int y, int anchor, int thumbStart, int thumbEnd, int trackLength);

    /** Gets the width of the bar. */
    int getWidth();

    /** Gets the smallest height of the thumb. */
    int getMinThumbHeight();

    /** Gets the top margin of the track. */
    int getTopMargin();

    /** Gets the bottom margin of the track. */
    int getBottomMargin();
}
