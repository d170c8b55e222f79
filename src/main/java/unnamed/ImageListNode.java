package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A list entry shown as an image with a label under it (list item type 18).
 */
public interface ImageListNode extends ResourceInfo {

    String getLabel();

    Image getIcon();
}
