package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A text block drawn in a colour taken from the resources.
 */
public final class HeaderItem extends TextBlock {

    /**
     * Colour is always layout value 64.
     */
    public int getColor() {
        return Resources.getLayoutValue(64);
    }

    public HeaderItem(String text, Image image) {
        super(text, null, Resources.getAltBarRenderer());
    }

}
