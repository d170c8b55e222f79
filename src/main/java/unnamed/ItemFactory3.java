package unnamed;

public final class ItemFactory3 extends CompositeNode {

    private int pageSize;

    // Constructor - default page size 16
    public ItemFactory3() {
        pageSize = 16;
        setLabel(null);
    }

    // Constructor with data object
    public ItemFactory3(Base data) {
        this(data, 16);
    }

    // Constructor with data and page size
    public ItemFactory3(Base data, int size) {
        // The 16 is overwritten at once, so the size argument alone sets the page size.
        pageSize = 16;
        setDataObject(data);
        pageSize = size;
        setLabel(null);
    }

    // Create ImageItem2 for each child entry
    public final ListItem createItem(SyncRecord entry) {
        // Every child gets the same page size; an entry that is not a Profile makes the cast throw
        // ClassCastException.
        return new ImageItem2((Profile) entry, pageSize);
    }

    // Create array with given length
    public final ListItem[] createItemArray(int length) {
        return new ImageItem2[length];
    }

    public final int getChildType() {
        return 1;
    }
}
