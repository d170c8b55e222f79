package unnamed;

/**
 * The library's list of release lists (record type 21).
 */
public final class ReleaseListStub extends ItemList4 {

    public byte getType() {
        return 21;
    }

    /** Creates an array of release lists. */
    public SyncRecord[] createArray(int size) {
        return new TrackList[size];
    }
}
