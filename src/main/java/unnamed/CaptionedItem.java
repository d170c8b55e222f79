/*
 * Builds a header row from a CaptionConfig and, when that config has a caption, draws the caption
 * with the config's renderer beneath the header content painted by the superclass.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class CaptionedItem extends ScrollHeader {

    private String caption;
    private Renderable font;


    public CaptionedItem(CaptionConfig settings) {
        super(settings.getIcon(), settings.getTitle(), settings.getSubtitle(), settings.getCount(), settings.isHeaderExpandable(), settings.isHeaderSelectable(), settings.getHolder(), false, false, settings.getFont(), -1, settings.getHeaderSources());
        caption = null;
        applyConfig(settings);
    }


    public final void applyConfig(CaptionConfig settings) {
        this.font = settings.getRenderer();
        this.caption = settings.getCaption();
    }


    public final void paint(Graphics graphics, int width, int offset, boolean hasBadge, int textLimit, boolean showIcon, Graphics2 buffer) {
        super.paint(graphics, width, offset, hasBadge, textLimit, showIcon, buffer);
        if (this.caption != null) {
            // The caption's x is layout value 0 minus layout value 8, and its y sits one subtitle
            // height below the row offset, so it lines up under the header text drawn by
            // super.paint.
            this.font.drawText(graphics, this.caption, Resources.getLayoutValue(0) - Resources.getLayoutValue(8), offset + this.getSubtitleHeight(), 24);
        }
    }


    protected final Renderable getFont() {
        return this.font;
    }

}
