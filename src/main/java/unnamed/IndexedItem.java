package unnamed;

/**
 * An entry of a record set as an XML reply gives it: a record and its index.
 */
public interface IndexedItem {

    /** Sets the index of the entry in its set. */
    void setItemIndex(int index);

    /** Sets the record of the entry. */
    void setDataObject(SyncRecord record);
}
