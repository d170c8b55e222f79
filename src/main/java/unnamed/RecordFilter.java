package unnamed;

/**
 * A node showing the records of a list, sorted by the default renderer.
 */
public final class RecordFilter extends ItemList6 {

    /** Makes the node for the records of the list. */
    public RecordFilter(SyncRecord source) {
        super(source);
    }
}
