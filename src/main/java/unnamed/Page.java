package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A node that can head a list screen: the screen shows its icon, title, subtitle and count above the rows.
 */
public interface Page {

    /** Gets the icon of the header. */
    Image getIcon();

    /** Gets the title of the header. */
    String getTitle();

    /** Gets the subtitle of the header. */
    String getSubtitle();

    /** Gets the count shown in the header. */
    int getCount();

    /** Tells whether the header can be opened. */
    boolean isHeaderExpandable();

    /** Tells whether the header can be selected. */
    boolean isHeaderSelectable();

    /** Gets the animation of the header, or null. */
    ScrollAnimator getHolder();

    /** Gets the media sources shown in the header, or null. */
    MediaSource[] getHeaderSources();

    /** Gets the font of the header text, or null for the default one. */
    Renderable getFont();

    /** Tells whether the header asks the screen for a layout of its own. */
    boolean hasLayout();

    /** Gets the layout the header asks for (see ItemList3.setLayout). */
    byte getLayout();
}
