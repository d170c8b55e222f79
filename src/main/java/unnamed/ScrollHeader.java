package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The header row of a list screen: an icon, a title, a subtitle and a count, drawn above the rows
 * and scrolled with them. Subclasses lay out more text (several lines, labelled values, a caption).
 */
public class ScrollHeader {

    protected Image icon;

    protected String text;

    protected String subtitle;

    protected int count;

    protected boolean expandable;

    protected boolean selectable;

    /** The animation run while the header is shown, or null. */
    ScrollAnimator animator;

    protected boolean highlighted;

    protected boolean enabled;

    protected Renderable renderer;

    /** The height of the header; computed when the header is made with a height of -1. */
    protected int height;

    /** The height of the row behind the text (the highlight). */
    protected int rowHeight;

    /** The wrapped lines of the text, null until laid out. */
    protected Object textLayout;

    protected MediaSource[] sources;

    private final int fixedHeight;

    public ScrollHeader() {
        this(null, null, null, 0, false, true, null, false, true, null, -1, null);
    }

    /**
     * Makes a header.
     *
     * @param icon the icon, or null
     * @param text the title
     * @param subtitle the subtitle, or null
     * @param count the count shown at the right, 0 for none
     * @param expandable whether the header opens something
     * @param selectable whether the header can be selected
     * @param animator the animation of the header, or null
     * @param highlighted whether the header is drawn highlighted
     * @param enabled whether the header is enabled
     * @param renderer the font, or null for the primary one
     * @param height the height, -1 to compute it from the content
     * @param sources the media sources of the header, or null
     */
    public ScrollHeader(Image icon, String text, String subtitle, int count, boolean expandable, boolean selectable,
            ScrollAnimator animator, boolean highlighted, boolean enabled, Renderable renderer, int height,
            MediaSource[] sources) {
        this.icon = icon;
        this.text = text;
        this.subtitle = subtitle;
        this.count = count;
        this.expandable = expandable;
        this.selectable = selectable;
        this.animator = animator;
        this.highlighted = highlighted;
        this.enabled = enabled;
        this.renderer = renderer != null ? renderer : Resources.getPrimaryRenderer();
        this.fixedHeight = height;
        this.sources = sources;
        resetLayout();
    }

    /** Recomputes the height after a change of content. */
    protected void resetLayout() {
        this.textLayout = null;
        this.height = 0;
        this.rowHeight = getRowHeight();
        if (this.fixedHeight > 0) {
            this.height = this.fixedHeight;
        }
    }

    /** Tells whether the header takes room on the screen (it has something to show). */
    public boolean isPresent() {
        return this.text != null || this.icon != null || this.subtitle != null;
    }

    /** Tells whether the header is animating and needs repainting. */
    public boolean isHeaderActive() {
        return this.animator != null && this.animator.consumeScrolled();
    }

    /** Advances the animation of the header by one frame. */
    public void onFrame() {
        if (this.animator != null) {
            this.animator.update();
        }
    }

    /** Gets the height of the header. */
    public int getHeight(boolean selected) {
        if (this.height <= 0) {
            this.height = Math.max(getMinHeight(), getContentHeight());
        }
        return this.height;
    }

    public final void setTitle(String title) {
        this.text = title;
        resetLayout();
    }

    /** Sets the title (the main text). */
    public void setText(String text) {
        setTitle(text);
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        resetLayout();
    }

    public final void setIcon(Image icon) {
        this.icon = icon;
        resetLayout();
    }

    public final void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public final boolean isSelectable() {
        return this.selectable;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setStatus(MediaSource[] sources) {
        this.sources = sources;
    }

    /** Paints the header as a row of a list. */
    public void paintBar(Graphics g, int x, int y, boolean focused, int width, boolean selected, Graphics2 background) {
        paint(g, x, y, focused, width, selected, background);
    }

    /** Paints the header. */
    public void paint(Graphics g, int x, int y, boolean focused, int width, boolean selected, Graphics2 background) {
        paintItem(g, x, y, focused, width, selected, background);
    }

    /** Paints the background, the icon, the text and the labels of the header. */
    public void paintItem(Graphics g, int x, int y, boolean focused, int width, boolean selected, Graphics2 background) {
        int h = getHeight(focused);
        if (background == null) {
            g.setColor(Resources.getLayoutValue(71));
            g.fillRect(x, y, width - x, h);
        }
        if (this.highlighted || focused) {
            paintHighlight(g, focused, this.rowHeight, x, y);
        }
        paintIcon(g, x, y + (h - getPreferredHeight()) / 2);
        paintItem(g, x, y, focused, width);
        paintLabels(g, x, y, focused, width);
    }

    /** Paints the title and the subtitle. */
    protected void paintItem(Graphics g, int x, int y, boolean selected, int width) {
        Renderable font = getFont();
        int textX = x + getTextOffsetX();
        int textY = y + getTextTopOffset();
        g.setColor(getColor());
        if (this.text != null) {
            font.drawString(g, TextWrap.truncate(this.text, width - textX, font), textX, textY, Graphics.TOP | Graphics.LEFT);
            textY += font.getHeight();
        }
        if (this.subtitle != null && this.subtitle.length() > 0) {
            Renderable small = Resources.getSecondaryRenderer();
            small.drawString(g, TextWrap.truncate(this.subtitle, width - textX, small), textX, textY, Graphics.TOP | Graphics.LEFT);
        }
    }

    /** Paints the count at the right of the header. */
    protected void paintLabels(Graphics g, int x, int y, boolean highlight, int width) {
        if (this.count > 0) {
            Renderable font = getFont();
            g.setColor(getColor());
            font.drawString(g, String.valueOf(this.count), width - Resources.getLayoutValue(8), y + getTextTopOffset(),
                    Graphics.TOP | Graphics.RIGHT);
        }
    }

    /** Paints the highlight behind the header. */
    protected void paintHighlight(Graphics g, boolean focused, int h, int x, int y) {
        g.setColor(Resources.getLayoutValue(focused ? 65 : 64));
        g.fillRect(x, y, Resources.getLayoutValue(0) - x, h);
    }

    /** Paints the icon. */
    protected void paintIcon(Graphics g, int x, int y) {
        if (this.icon != null) {
            g.drawImage(this.icon, x, y, Graphics.LEFT | Graphics.TOP);
        }
    }

    /** Paints the line under the header. */
    protected void drawDivider(Graphics g, int x, int y, int right) {
        int lineY = y + getHeight(false) - 1;
        g.setColor(Resources.getLayoutValue(64));
        for (int pos = x; pos < right; pos += 4) {
            g.drawLine(pos, lineY, Math.min(pos + 2, right), lineY);
        }
    }

    /** Gets the font of the text. */
    protected Renderable getFont() {
        return this.renderer;
    }

    /** Gets the color of the text. */
    protected int getColor() {
        return Resources.getLayoutValue(64);
    }

    /** Gets the height of a text row. */
    protected int getRowHeight() {
        return Resources.getLayoutValue(42);
    }

    /** Gets the height of the subtitle row. */
    protected int getSubtitleHeight() {
        return this.subtitle == null ? 0 : Resources.getSecondaryRenderer().getHeight();
    }

    /** Gets the smallest height: the fixed height, or 0. */
    protected int getMinHeight() {
        return this.fixedHeight > 0 ? this.fixedHeight : 0;
    }

    /** Gets the height of the icon box. */
    protected int getPreferredHeight() {
        return this.icon == null ? 0 : this.icon.getHeight();
    }

    /** Gets the height of the text and of the icon. */
    protected int getContentHeight() {
        int textHeight = (this.text == null ? 0 : getFont().getHeight()) + getSubtitleHeight();
        return Math.max(textHeight, getPreferredHeight()) + Resources.getLayoutValue(3);
    }

    /** Gets the offset of the text from the top. */
    protected int getTextTopOffset() {
        int textHeight = (this.text == null ? 0 : getFont().getHeight()) + getSubtitleHeight();
        return Math.max(0, (getHeight(false) - textHeight) / 2);
    }

    /** Gets the offset of the text from the left: after the icon. */
    protected int getTextOffsetX() {
        int w = this.icon == null ? 0 : this.icon.getWidth();
        return w + Resources.getLayoutValue(6);
    }

    /** Gets the offset of the labels from the left. */
    protected int getLeftOffset() {
        return getTextOffsetX();
    }

    /** Recomputes the height (subclasses that lay out more text set it). */
    protected void updateHeight() {
        this.height = Math.max(getMinHeight(), getContentHeight());
    }
}
