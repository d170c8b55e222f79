package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A home menu entry with a normal and a focused image that opens a list.
 */
public final class BackgroundTaskItem extends ImageNode {

    /**
     * @see ImageNode#ImageNode(String, String, ItemList4, CompositeNode, Handler2, Controller, Image, Image)
     */
    public BackgroundTaskItem(String label3, String label6, ItemList4 list, CompositeNode parent,
            Handler2 listener, Controller controller, Image normalImage, Image focusImage) {
        super(label3, label6, list, parent, listener, controller, normalImage, focusImage);
    }
}
