package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A list entry with a label and two values (list item type 15).
 */
public interface DualInputNode extends ResourceInfo {

    String getLabel();

    String getFirstValue();

    String getSecondValue();

    Image getIcon();
}
