package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A menu entry that, when selected, may change the screen background and may
 * hand its selection to a listener.
 */
public interface ItemActionListener {

    /** The background image pushed when the entry is selected, or null. */
    Image getBackground();

    /** The listener that receives the selection, or null. */
    Object getListener();
}
