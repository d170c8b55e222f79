package unnamed;

/**
 * A synced list of releases (record type 6), such as the releases found by a search.
 */
public class TrackList extends ItemList4 {

    public byte getType() {
        return 6;
    }

    /** Creates an array of releases. */
    public SyncRecord[] createArray(int size) {
        return new Track[size];
    }
}
