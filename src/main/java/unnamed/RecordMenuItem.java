package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A catalogue menu entry that opens a library list (see RecordListItem).
 */
public final class RecordMenuItem extends RecordListItem {

    public RecordMenuItem(String name, String title, ItemList4 record, byte mode, Image normalImage,
            Image focusImage) {
        super(name, title, record, mode, normalImage, focusImage);
    }
}
