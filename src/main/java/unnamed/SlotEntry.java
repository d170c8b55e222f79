package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A story's entry in a list of stories: its summary and image; choosing it runs the
 * story's action.
 */
public final class SlotEntry extends MenuItem {

    private final FormItem action;

    public SlotEntry(String summary, Image image, FormItem action) {
        super(summary, image);
        this.action = action;
    }
}
