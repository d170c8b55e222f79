package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The text block of a profile screen that shows the profile's picture once it is loaded.
 */
public final class MenuBlock extends TextBlock {

    /**
     * @param text the text of the block
     * @param icon the picture, or null until it is loaded
     */
    public MenuBlock(String text, Image icon) {
        super(text, icon);
    }

    /**
     * Shows the loaded picture in the block.
     *
     * @param image the picture, or null for none
     */
    public final void appendImage(Image image) {
        setIcon(image);
    }
}
