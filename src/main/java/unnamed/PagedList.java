package unnamed;

/**
 * A list node that shows a window (start index and limit) of the entries of its list.
 */
public abstract class PagedList extends CompositeNode {

    public PagedList() {
    }

    /** Makes the node of a list. */
    public PagedList(SyncRecord source) {
        super(source);
    }
}
