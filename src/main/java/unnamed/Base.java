package unnamed;

/**
 * A stored set of records of one category, kept with the profile (for example
 * the customer's set of followed artists).
 */
public class Base extends ItemList4 {

    public Base() {
    }

    /** The category of the records in this set. */
    public byte getCategory() {
        return 25;
    }

    /** The record type: the category (25, a Marker 26). */
    public byte getType() {
        return getCategory();
    }

    /** The records that pass the filter, in the given order. */
    public final ListEntry[] findItems(Handler2 order, Controller filter) {
        return selectAll(order, filter);
    }

    public SyncRecord[] createArray(int count) {
        return new SyncRecord[count];
    }
}
