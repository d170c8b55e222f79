package unnamed;

/**
 * Gives the track list that the rows of a list node are made from.
 */
public interface RowCursor {

    /** Gets the track list. */
    ListModel getItem();
}
