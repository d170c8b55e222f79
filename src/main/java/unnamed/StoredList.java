package unnamed;

/**
 * A list of records of the library that is stored on its own: the library
 * record carries only its header, its items are saved and loaded with it.
 */
public final class StoredList extends ItemList4 {

    /** An array for the records of the list. */
    public final SyncRecord[] createArray(int size) {
        return new SyncRecord[size];
    }
}
