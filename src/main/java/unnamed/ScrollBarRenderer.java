/*
 * Paints a vertical scroll bar from bitmaps: top and bottom caps, a black track between them, and
 * a thumb built from a top piece, repeated middle tiles, an end piece and a centred grip. The
 * images and sizes are static and are loaded by the first constructor that succeeds.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScrollBarRenderer implements BarPainter {

    private static Image topImage;
    private static Image bottomImage;
    private static Image middleImage;

    private static Image thumbImage;
    private static Image endImage;
    private static int topHeight = 0;
    private static int bottomHeight = 0;
    private static int endHeight = 0;
    private static int thumbOffset = 0;
    private static int repeatStep = 0;
    private static int barWidth = 0;

    /**
     * Set only after every load has succeeded. A failure is swallowed and leaves this false, so
     * the next constructor retries; until then the images may be null and the sizes 0.
     */
    private static boolean initialized = false;

    public ScrollBarRenderer() {
        super();
        if (!ScrollBarRenderer.initialized) {
            try {
                ScrollBarRenderer.topImage = Resources.getImage((short) 17);
                Resources.getImage((short) 18);
                ScrollBarRenderer.bottomImage = Resources.getImage((short) 19);
                ScrollBarRenderer.middleImage = Resources.getImage((short) 20);
                ScrollBarRenderer.thumbImage = Resources.getImage((short) 21);
                ScrollBarRenderer.endImage = Resources.getImage((short) 26);
                ScrollBarRenderer.topHeight = Resources.getImageHeight((short) 17);
                Resources.getImageWidth((short) 18);
                ScrollBarRenderer.bottomHeight = Resources.getImageHeight((short) 19);
                Resources.getImageWidth((short) 20);
                ScrollBarRenderer.endHeight = Resources.getImageHeight((short) 26);
                ScrollBarRenderer.thumbOffset = Resources.getImageHeight((short) 21);
                Resources.getImageHeight((short) 18);
                ScrollBarRenderer.repeatStep = Resources.getImageHeight((short) 20);
                ScrollBarRenderer.barWidth = Resources.getImageWidth((short) 17);
                ScrollBarRenderer.initialized = true;
            } catch (Exception ex) {
            }
        }
    }

    /**
     * thumbStart and thumbEnd are offsets from y, and height is the whole bar, caps included.
     */
    public final void paint(final Graphics g, final int x, final int y, final int anchor, final int thumbStart, final int thumbEnd, final int height) {
        g.drawImage(ScrollBarRenderer.topImage, x, y, anchor);
        g.drawImage(ScrollBarRenderer.bottomImage, x, y + (height - ScrollBarRenderer.bottomHeight), anchor);
        g.setColor(0);
        // The black track fills the space between the caps: height minus topHeight minus
        // bottomHeight.
        g.fillRect(x, y + ScrollBarRenderer.topHeight, this.getWidth(), height - ScrollBarRenderer.bottomHeight - ScrollBarRenderer.topHeight);
        // Anchor 17 is Graphics.TOP|HCENTER, so each thumb piece is centred on the bar's width.
        g.drawImage(ScrollBarRenderer.thumbImage, x + this.getWidth() / 2, y + thumbStart, 17);
        // Tiles run from below the thumb's top piece up to the end piece. With y 0, thumbStart 10,
        // thumbOffset 4, thumbEnd 60, endHeight 4 and repeatStep 5, tiles go at 14, 19 and so on
        // up to 54, and the end piece at 56.
        for (int i = y + thumbStart + ScrollBarRenderer.thumbOffset; i < y + thumbEnd - ScrollBarRenderer.endHeight; i += ScrollBarRenderer.repeatStep) {
            g.drawImage(ScrollBarRenderer.middleImage, x + this.getWidth() / 2, i, 17);
        }
        g.drawImage(ScrollBarRenderer.endImage, x + this.getWidth() / 2, y + thumbEnd - ScrollBarRenderer.endHeight, 17);
        // Anchor 3 is HCENTER|VCENTER, which puts the grip at the midpoint of the thumb.
        g.drawImage(Resources.getImage((short) 16400), x + this.getWidth() / 2, y + thumbStart + (thumbEnd - thumbStart) / 2, 3);
    }

    public final int getWidth() {
        return ScrollBarRenderer.barWidth;
    }

    /**
     * The grip's height plus 2 px on each side, since the grip is centred.
     */
    public final int getMinThumbHeight() {
        return Resources.getImageHeight((short) 16400) + 4;
    }

    public final int getTopMargin() {
        return ScrollBarRenderer.topHeight;
    }

    public final int getBottomMargin() {
        return ScrollBarRenderer.bottomHeight;
    }
}
