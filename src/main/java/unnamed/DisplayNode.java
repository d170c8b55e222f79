package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A list node shown with a title and an icon.
 */
public interface DisplayNode {

    String getTitle();

    Image getIcon();
}
