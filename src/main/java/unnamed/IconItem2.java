package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class IconItem2 extends PercentGauge {

    private Image selectedIcon = null;
    private Image unselectedIcon = null;
    /**
     * Static, so all instances share offsets computed from the first painted item's height;
     * MIN_VALUE means not yet computed.
     */
    private static int iconOffsetY = Integer.MIN_VALUE;
    private static int stripOffsetY = Integer.MIN_VALUE;

    public IconItem2(String text, String hint, Image image, Image selectedImage, DownloadItem download, boolean selectedState) {
        super(text, hint, image, selectedImage, download);
        setSelected(selectedState);
        resetCache();
    }

    // Paint icon with offset positioning
    protected final void paintIcon(Graphics g, int x, int y, boolean selected) {
        Image iconToDraw;
        if (selected && super.selectedImage != null) {
            // Selected image
            iconToDraw = super.selectedImage;
            // Anchor 6 is LEFT|VCENTER, so y + imageYOffset is the icon's vertical centre.
            g.drawImage(iconToDraw, x + Config.iconMargin, y + imageYOffset, 6);
        } else if (normalImage != null) {
            // Normal image
            iconToDraw = normalImage;
            g.drawImage(iconToDraw, x + Config.iconMargin, y + imageYOffset, 6);
        }
    }

    // Room for a 16px icon plus margins
    protected final int getLeftMargin() {
        if (normalImage != null) {
            // For example, a margin of 2 gives 16 + 2 + 2 = 20 px.
            return 16 + Config.iconMargin + Config.iconMargin;
        }
        return super.getLeftMargin();
    }

    // Reduce width by left margin + 4px
    protected final int computeBarWidth() {
        // For example, with image -32760 at 176 px and a margin of 20, the bar is 176 - (20 + 4) =
        // 152 px.
        int imageWidth = Resources.getImageWidth((short) -32760);
        return imageWidth - (getLeftMargin() + 4);
    }

    // Right-side state icon and strip instead of the text
    protected final void paintText(Graphics g, int x, int y, boolean selected,
            int width, boolean focused, Graphics2 graphics2) {
        if (hasSource()) {
            Image checkIcon = Resources.getImage(selected ? (short) -32724 : (short) -32725);
            int iconX = x + Resources.getImageWidth((short) -32760) - 4;

            // Cached vertical offset of the icon
            if (iconOffsetY == Integer.MIN_VALUE) {
                iconOffsetY = (getHeight(false) - Resources.getImageHeight((short) -32724)) / 2;
            }

            // Anchor 24 is TOP|RIGHT, so the icon's right edge sits 4 px inside the width of image
            // -32760.
            g.drawImage(checkIcon, iconX, y + iconOffsetY, 24);

            // Strip left of the icon, if one was built
            Image selectIcon = selected ? selectedIcon : unselectedIcon;
            if (selectIcon != null) {
                // The strip's right edge is the state icon's left edge.
                int arrowX = x + Resources.getImageWidth((short) -32760) - 4 - Resources.getImageWidth((short) -32724);

                // Cached vertical offset of the strip
                if (stripOffsetY == Integer.MIN_VALUE) {
                    stripOffsetY = (getHeight(false) - 1) / 2;
                }

                g.drawImage(selectIcon, arrowX, y + stripOffsetY, 24);
            }
        } else {
            super.paintText(g, x, y, selected, width, focused, graphics2);
        }
    }

    // When set, builds strips for the space left beside the text
    public final void setSelected(boolean selected) {
        super.setSelected(selected);

        // Strips are rebuilt only when selected; deselecting keeps the last ones.
        if (selected) {
            int barWidth = computeBarWidth();
            int imageWidth = Resources.getImageWidth((short) -32724);
            int textWidth = label.getWidth();
            // For example, a bar of 152, an icon of 16 and text of 100 leave a 36 px strip; zero
            // or less clears both strips.
            int remainingWidth = barWidth - imageWidth - textWidth;

            if (remainingWidth > 0) {
                // One orange and one white strip
                selectedIcon = ImageScaler.makeGradientStrip(remainingWidth, 1, 16737792);
                unselectedIcon = ImageScaler.makeGradientStrip(remainingWidth, 1, 16777215);
            } else {
                selectedIcon = null;
                unselectedIcon = null;
            }
        }
    }

    // Layout color 67 while the state icon is shown
    public final int getBackgroundColor() {
        if (hasSource()) {
            return Resources.getLayoutValue(67);
        }
        return super.getBackgroundColor();
    }
}
