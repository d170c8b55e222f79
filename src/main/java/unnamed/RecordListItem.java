package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A catalogue menu entry that opens the list of a library record (the charts: a list of playlists,
 * each row opening its tracks), drawn in the given mode.
 */
public class RecordListItem extends ImageNode {

    private final byte mode;

    /**
     * @param name        the entry's name, or null
     * @param title       the entry's title
     * @param record      the library list the entry opens (a list of playlists)
     * @param mode        how the entry is drawn (0 a plain row, 1 a highlighted row)
     * @param normalImage the entry's image
     * @param focusImage  the entry's image when focused
     */
    public RecordListItem(String name, String title, ItemList4 record, byte mode, Image normalImage,
            Image focusImage) {
        super(name, title, record, new PageList((BaseSchema) record), null, null, normalImage, focusImage);
        this.mode = mode;
    }

    public final int getMode() {
        return mode;
    }
}
