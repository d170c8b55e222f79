/*
 * A fixed, non-interactive menu row that shows only a title and an icon. Every other MenuEntry2
 * getter returns a constant, so the row is visible but neither enabled nor focusable, and its row
 * height is 10. The header-style methods at the end forward to the same constants, so the item can
 * also head a list.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class MenuItem implements MenuEntry2
{
    private String title;
    private Image icon;
    
    public MenuItem(final String title, final Image image) {
        this.icon = null;
        this.title = title;
        this.icon = image;
    }
    
    public final String getTitle() {
        return this.title;
    }
    
    public final String getSubtitle() {
        return null;
    }
    
    public final int getBadgeCount() {
        return 0;
    }
    
    public final boolean isExpanded() {
        return false;
    }
    
    public final boolean isChecked() {
        return false;
    }
    
    public final String getHint() {
        return null;
    }
    
    public final boolean isVisible() {
        return true;
    }
    
    public final ScrollAnimator getAction() {
        return null;
    }
    
    public final boolean isEnabled() {
        return false;
    }
    
    public final boolean isFocusable() {
        return false;
    }
    
    public final short getStyleFlags() {
        return 0;
    }
    
    public final int getRowHeight() {
        return 10;
    }
    
    public final String getDetail() {
        return null;
    }
    
    /**
     * This getter is not final, so a subclass can supply a different icon; all the other getters
     * are final.
     */
    public Image getIcon() {
        return this.icon;
    }
    
    public final Renderable getRenderer() {
        return null;
    }
    
    public final MediaSource[] getCells() {
        return null;
    }

    // As a page heading a list
    public final int getCount() { return getBadgeCount(); }
    public final boolean isHeaderExpandable() { return isExpanded(); }
    public final boolean isHeaderSelectable() { return isChecked(); }
    public final ScrollAnimator getHolder() { return getAction(); }
    public final MediaSource[] getHeaderSources() { return getCells(); }
    public final Renderable getFont() { return getRenderer(); }
    /**
     * hasLayout and getLayout return constants, while the other header methods delegate to the row
     * getters.
     */
    public final boolean hasLayout() { return false; }
    public final byte getLayout() { return 0; }
}
