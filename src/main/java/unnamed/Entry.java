package unnamed;

/**
 * One entry of a record set read from an XML reply ("DataObjectSetItem"):
 * the record and its index in the set.
 */
public final class Entry implements IndexedItem {
    private int itemIndex;
    private SyncRecord dataObject;

    /** Sets the index of the entry in its set. */
    public final void setItemIndex(int index) {
        this.itemIndex = index;
    }

    /** Sets the record of the entry. */
    public final void setDataObject(SyncRecord record) {
        this.dataObject = record;
    }

    /** The record of the entry. */
    public final SyncRecord getDataObject() {
        return this.dataObject;
    }
}
