package unnamed;

/**
 * A row of a track list node: a track of the list, drawn with the node's row mode.
 */
public final class RowItem extends MenuEntry {

    public RowItem(ListModel list, int mode) {
        super(list, mode);
    }
}
