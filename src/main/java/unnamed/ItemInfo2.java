package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A list entry drawn as an icon row (list item type 23).
 */
public interface ItemInfo2 {

    /** The icon of the entry, or null. */
    Image getIcon();
}
