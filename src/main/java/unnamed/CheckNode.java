package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A list entry with a label, an icon and three check values (list item type 2).
 */
public interface CheckNode extends ResourceInfo {

    String getLabel();

    Image getIcon();

    boolean getFirst();

    boolean getSecond();

    boolean getThird();
}
