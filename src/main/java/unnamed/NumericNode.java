package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A list node shown as a labelled row with an image (a value bar, an icon row...).
 */
public interface NumericNode extends ResourceInfo {

    /** Gets the label of the row. */
    String getLabel();

    /** Gets the image shown with the label. */
    Image getValue();
}
