package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A home menu entry with a normal and a focused image that opens a list.
 */
public final class BackgroundTaskItem extends ImageNode {

    /**
     * @see ImageNode#ImageNode(String, String, ItemList4, CompositeNode, Handler2, Controller, Image, Image)
     */
    public BackgroundTaskItem(String title, String description, ItemList4 list, CompositeNode parent,
            Handler2 listener, Controller controller, Image normalImage, Image focusImage) {
        super(title, description, list, parent, listener, controller, normalImage, focusImage);
    }
}
