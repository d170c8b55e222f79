package unnamed;

/**
 * The library's list of playlist lists (record type 22).
 */
public final class PlaylistMenuStub extends ItemList4 {

    public byte getType() {
        return 22;
    }

    /** Creates an array of playlist lists. */
    public SyncRecord[] createArray(int size) {
        return new PayloadRecord[size];
    }
}
