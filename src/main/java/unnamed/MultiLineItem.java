/*
 * Header row that word-wraps its text into a list of lines and paints them one below another,
 * vertically centred when they fit inside the minimum height, with an optional framed icon. Widths
 * derive from the row height, since the text starts one preferred height plus a margin from the
 * left, and the lines are recomputed by layoutLines.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class MultiLineItem extends ScrollHeader
{
    private short iconFrameId = -1;
    private Vector lines;

    /**
     * @param actionItem Action item
     */
    public MultiLineItem(final MenuEntry2 actionItem)
    {
        super(actionItem.getIcon(), actionItem.getTitle(), actionItem.getSubtitle(),
              actionItem.getCount(), actionItem.isHeaderExpandable(), actionItem.isHeaderSelectable(),
              actionItem.getHolder(), false, false, actionItem.getFont(), -1, actionItem.getHeaderSources());

        // Wrapping needs the inherited text and the row height, so it runs only after the
        // superclass constructor.
        layoutLines(actionItem);
    }

    public final void layoutLines(final MenuEntry2 action)
    {
        iconFrameId = -1;
        resetLayout();
        // Example: with layout value 0 at 240, value 6 at 4 and a 38 pixel row, the text offset is
        // 42, the item width 194 and the inner width 186.
        final int itemWidth = Resources.getLayoutValue(0)
                              - Resources.getLayoutValue(6) - getTextOffsetX();

        // Calculate inner paragraph width
        final int innerWidth = itemWidth - (2 * Resources.getLayoutValue(6));
        lines = TextWrap.wrapText(text, innerWidth, Resources.getPrimaryRenderer());
    }

    protected final Renderable getFont()
    {
        return Resources.getPrimaryRenderer();
    }

    protected final int getColor()
    {
        return Resources.getLayoutValue(64);
    }

    protected final void paintIcon(final Graphics graphics, int x, int y)
    {
        if (icon != null) {
            if (iconFrameId != -1) {
                graphics.drawImage(Resources.getImage(iconFrameId), x, y, Graphics.LEFT | Graphics.TOP);

                // Centres the icon inside the frame: a 40 pixel frame around a 32 pixel icon
                // shifts it by 4.
                x += (Resources.getImageWidth(iconFrameId) - icon.getWidth()) / 2;
                y += (Resources.getImageHeight(iconFrameId) - icon.getHeight()) / 2;
            }

            graphics.drawImage(icon, x, y, Graphics.LEFT | Graphics.TOP);
        }
    }

    protected final int getRowHeight()
    {
        return 38;
    }

    protected final int getTextTopOffset()
    {
        final int totalLines = (lines == null ? 0 : lines.size());
        int contentHeight = getContentHeight();
        // Taller-than-minimum text starts at the top; otherwise two 14 pixel lines in a 38 pixel
        // row get an offset of (38 - 28) / 2 = 5.
        if (contentHeight > getMinHeight()) {
            return 0;
        }

        // Get renderer height
        final int textHeight = Resources.getPrimaryRenderer().getLineHeight();

        // Get total height
        contentHeight = totalLines * textHeight;

        // Return the difference
        return ((getMinHeight() - contentHeight) / 2);
    }

    protected final int getPreferredHeight()
    {
        int preferredHeight = super.getPreferredHeight();
        // A zero height from the superclass falls back to the fixed 38 pixel row.
        if (preferredHeight == 0) {
            preferredHeight = 38;
        }

        if (iconFrameId != -1) {
            // With a frame, the preferred height grows to at least the frame image's width.
            preferredHeight = Math.max(preferredHeight, Resources.getImageWidth(iconFrameId));
        }

        return preferredHeight;
    }

    protected final int getTextOffsetX()
    {
        return (getPreferredHeight() + Resources.getLayoutValue(6));
    }

    protected final void paintItem(final Graphics graphics, int x, int y, final boolean selected, final int depth)
    {
        final int leftX = x;
        final int topY = y;

        // Without wrapped lines the superclass paints the row; the divider below is drawn in
        // either case.
        if (lines == null) {
            super.paintItem(graphics, x, y, selected, depth);
        } else {
            graphics.setColor(getColor());

            // Get renderer height
            final int textHeight = Resources.getPrimaryRenderer().getLineHeight();

            for (int lineIndex = 0;lineIndex < lines.size();lineIndex++) {
                Resources.getPrimaryRenderer().drawString(graphics, (String)lines.elementAt(lineIndex),
                                             leftX + getTextOffsetX(), getTextTopOffset() + topY + (lineIndex * textHeight),
                                             Graphics.LEFT | Graphics.TOP);
            }
        }

        drawDivider(graphics, leftX, topY, Resources.getLayoutValue(0)
                             - Resources.getLayoutValue(8));
    }

    protected final int getMinHeight()
    {
        int minHeight = super.getMinHeight();
        if (minHeight == 0) {
            minHeight = 38;
        }

        if (iconFrameId != -1) {
            minHeight = Math.max(minHeight, Resources.getImageHeight(iconFrameId));
        }

        return minHeight;
    }

    protected final int getContentHeight()
    {
        int contentHeight = 0;

        // Get renderer height
        final int lineHeight = Resources.getPrimaryRenderer().getLineHeight();

        // Layout the paragraph text
        if (textLayout != null) {
            final int itemWidth = Resources.getLayoutValue(0)
                                  - Resources.getLayoutValue(6) - getTextOffsetX();
            // Content height wraps against the full item width, without the inner margins used in
            // layoutLines, and is at least the minimum height.
            contentHeight = (TextWrap.wrapText(text, itemWidth, Resources.getPrimaryRenderer())
                            .size() * lineHeight);
        }

        return Math.max(getMinHeight(), contentHeight);
    }
}
