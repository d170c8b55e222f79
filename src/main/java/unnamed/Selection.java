package unnamed;

/**
 * A synced list that a profile selects from (its ratings): shown as a list node with a hint when empty.
 */
public class Selection extends ItemList4 {

    public Selection() {
    }

    public byte getType() {
        return 46;
    }

    /** Creates an array of the list's records. */
    public SyncRecord[] createArray(int size) {
        return new SyncRecord[size];
    }

    /** Tells whether the list is in use (opened). */
    public final boolean isActive() {
        return isOpen();
    }
}
