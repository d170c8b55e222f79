/*
 * Paints a caption item and then its number over it, in the highlight color when right is true and
 * the normal color otherwise, clipped so the number stays inside the row.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class IndexedTextItem extends CaptionItem {
    private int index;

    public IndexedTextItem(String imageGuid, int index, String caption) {
        super(imageGuid, caption);
        this.index = index;
    }

    protected final int getLabelHeight() {
        return Resources.getLayoutValue(37);
    }

    public final void paint(Graphics g, int x, int y, boolean right,
                            int width, boolean flipped, Graphics2 directional) {
        super.paint(g, x, y, right, width, flipped, directional);
        int originalX = g.getClipX();
        int originalY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        if (right) {
            g.setColor(getHighlightColor());
        } else {
            g.setColor(getNormalColor());
        }
        // The clip starts at x and is at most layout 0 minus layouts 7 and 8 wide, and never
        // reaches past width; e.g. width 100 and x 20 give at most 80.
        g.clipRect(
                   x,
                   0,
                   Math.min(
                            (Resources.getLayoutValue(0) - Resources.getLayoutValue(7)) - Resources
                                    .getLayoutValue(8), width - x),
                   Resources.getLayoutValue(1));
        // Anchor 20 is Graphics.TOP | Graphics.LEFT, placed at the caption baseline offset below
        // y.
        this.renderer.drawString(g, String.valueOf(this.index), x, y + CaptionItem.getBaselineOffset(),
                 20);
        g.setClip(originalX, originalY, clipWidth, clipHeight);
    }
}
