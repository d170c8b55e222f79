package unnamed;

/**
 * A list node whose row is made once and then kept by the node.
 */
public interface LazyNode extends ResourceInfo {

    /** Gets the row made for the node, or null before it is made. */
    Config getWrapped();

    /** Keeps the row made for the node. */
    void setLazyItem(LazyItem item);
}
