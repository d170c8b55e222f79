package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A list entry with a position number (list item type 5).
 */
public interface IndexedText extends ResourceInfo {

    Image getIcon();
}
