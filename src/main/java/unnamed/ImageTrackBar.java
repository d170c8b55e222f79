/*
 * Draws a list item as a bar with an optional icon, taking all sizes, images and colours from
 * Resources' layout values. When MenuScreen.display reports debug, the bar is made of image
 * pieces: a left cap, tiled middle images and a right cap, with separate pieces for focused and
 * unfocused items. Otherwise it is drawn as a filled rectangle edged with lines. One content
 * height is computed once and shared by all items until resetCachedHeight clears it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageTrackBar
		extends BaseItem {

    protected Image icon;
    /**
     * -1 means not computed yet; the value is shared by all instances.
     */
    private static int cachedBarHeight = -1;

    public ImageTrackBar(String label, Image image) {
        super(label);
        icon = image;
        setLeftPadding(Resources.getLayoutValue(64));
        setRightPadding(Resources.getLayoutValue(64));
    }

    public int getBarHeight(boolean focused) {
        return Resources.getLayoutValue(31);
    }

    protected int getContentHeight() {
        if (cachedBarHeight == -1) {
            // Layout value 0 minus layout values 7, 2, 6 and 8. It is computed on the first call
            // and kept until resetCachedHeight runs.
            cachedBarHeight = Resources.getLayoutValue(0) - Resources.getLayoutValue(7) - Resources.getLayoutValue(2) - Resources.getLayoutValue(6) - Resources.getLayoutValue(8);
        }
        return cachedBarHeight;
    }

    protected final void paintTrack(Graphics g, int x, int y, int width, boolean focused)
    {
        if (MenuScreen.display.isDebug()) {
            // Moves y to the middle of the bar; the anchor 6 (VCENTER | LEFT) used below then
            // centres each piece on that line.
            y += getBarHeight(true) / 2;
            if (focused) {
                int x2;
                int frameH;
                // The incoming x is overwritten. The focused frame starts half the spacing in,
                // minus layout value 74, so it reaches that far past the unfocused track on each
                // side.
                x = ((Resources.getLayoutValue(6) / 2) - (frameH = Resources.getLayoutValue(74)));
                g.drawImage(Resources.getImage((short) 16440), x, y, 6);
                x += Resources.getImageWidth((short) 16440);
                // Tiles the middle piece while its start is before the right cap's slot. The right
                // cap then starts where the last tile ended, which can be past that slot.
                for (x2 = width - Resources.getImageWidth((short) 16442) - (Resources.getLayoutValue(6) / 2) + frameH; x < x2; x += Resources.getImageWidth((short) 16441)) {
                    g.drawImage(Resources.getImage((short) 16441), x, y, 6);
                }
                g.drawImage(Resources.getImage((short) 16442), x, y, 6);
            } else {
                g.drawImage(Resources.getImage((short) 16437), Resources.getLayoutValue(6) / 2, y, 6);
                for (int i = (Resources.getLayoutValue(6) / 2) + Resources.getImageWidth((short) 16437); i < width - Resources.getImageWidth((short) 16439) - (Resources.getLayoutValue(6) / 2); i += Resources.getImageWidth((short) 16438)) {
                    g.drawImage(Resources.getImage((short) 16438), i, y, 6);
                }
                // Anchor 10 (VCENTER | RIGHT) puts the right cap's right edge at width minus half
                // the spacing.
                g.drawImage(Resources.getImage((short) 16439), width - (Resources.getLayoutValue(6) / 2), y, 10);
            }
        } else {
            // Plain drawing: a line above y and one below, based on the height of image 263, with
            // a rectangle filled between them.
            g.setColor(10138301);
            g.drawLine(1, y - 1, width - 1, y - 1);
            g.drawLine(1, y - 2 + Resources.getImageHeight((short) 263), width - 1, y - 2 + Resources.getImageHeight((short) 263));
            g.setColor(11658234);
            g.fillRect(1, y, width - 1, Resources.getImageHeight((short) 263) - 2);
        }
    }

    protected final void paintBackground(Graphics g, int x, int y, int width)
    {
        g.setColor(Resources.getLayoutValue(71));
        g.fillRect(1, y, width - 1, Resources.getLayoutValue(3));
    }

    protected int getLeftMargin() {
        return Resources.getLayoutValue(32);
    }

    protected int getIconX() {
        return 0;
    }

    protected int getIconY() {
        if (MenuScreen.display.isDebug() && icon != null) {
            // Centres the icon in the unfocused bar; a bar 40 high and an icon 24 high give 8.
            return (getBarHeight(false) - icon.getHeight()) / 2;
        }
        return 0;
    }

    public void paintBar(Graphics g, int x, int y, boolean focused, int width, boolean selected, Graphics2 displayConfig)
    {
        super.paintBar(g, x, y, focused, width, selected, displayConfig);

        if (icon != null) {
            g.drawImage(icon, x + getIconX(), y + getIconY(), 20);
            // For the item whose id equals the display's getMaxSize, image 29 is drawn in a grid
            // over the icon's area, one copy per width-by-height step.
            if (getItemId() == MenuScreen.display.getMaxSize()) {
                int iw = icon.getWidth();
                int ih = icon.getHeight();
                int w2 = Resources.getImageWidth((short) 29);
                int h2 = Resources.getImageHeight((short) 29);

                // tile the overlay image across the icon
                for (int i = 0; i < iw; i += w2) {
                    for (int k = 0; k < ih; k += h2) {
                        g.drawImage(Resources.getImage((short) 29), x + i, y + k, 20);
                    }
                }
            }
        }
    }

    public static void resetCachedHeight() {
        cachedBarHeight = -1;
    }

    protected int getContentX() {
        if (MenuScreen.display.isDebug()) {
            // In debug display mode, the offset is half the space left in the bar after the
            // primary renderer's height.
            return (getBarHeight(false) - Resources.getPrimaryRenderer().getHeight()) / 2;
        } else {
            return super.getContentX();
        }
    }
}
