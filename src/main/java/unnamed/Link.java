package unnamed;

/**
 * One entry of a record list: ties a record to the list that holds it and to its position there.
 * The record keeps its links as change listeners so that the lists holding it can be found.
 */
public final class Link {

    private final ItemList4 list;

    private final SyncRecord record;

    private int position;

    /** Makes the link of a record held by a list at a position (the list may be null). */
    public Link(ItemList4 list, SyncRecord record, int position) {
        this.list = list;
        this.record = record;
        this.position = position;
    }

    /** Gets the linked record. */
    public final SyncRecord getRecord() {
        return this.record;
    }

    /** Gets the linked record (the item of the list entry). */
    public final SyncRecord getItem() {
        return this.record;
    }

    /** Gets the linked record as the data of the entry. */
    public final Object getData() {
        return this.record;
    }

    /** Gets the record whose changes this link carries. */
    public final SyncRecord getSource() {
        return this.record;
    }

    /** Gets the list that holds the record. */
    public final ItemList4 getTarget() {
        return this.list;
    }

    /** Gets the kind of the entry: the kind of the holding list, 0 without a list. */
    public final int getKind() {
        return this.list == null ? 0 : this.list.getKind();
    }

    /** Gets the position of the record in its list. */
    public final int getPosition() {
        return this.position;
    }

    /** Gets the index of the record in its list. */
    public final int getIndex() {
        return this.position;
    }

    /** Sets the position of the record in its list. */
    public final void setPosition(int position) {
        this.position = position;
    }
}
