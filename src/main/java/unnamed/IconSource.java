package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Supplies the icon of an action.
 */
public interface IconSource {

    /** The icon, or null. */
    Image getIcon();
}
