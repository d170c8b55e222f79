package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Something the application deals with as one thing (an item with a code and
 * a name, see {@link Coded}): the lists show it with a label and an icon.
 */
public interface Entity {

    /** @return the label the lists show */
    String getLabel();

    /** @return the icon the lists show, or null */
    Image getIcon();
}
