package unnamed;

/**
 * The library's list of artist lists (record type 20).
 */
public final class ArtistListStub extends ItemList4 {

    public byte getType() {
        return 20;
    }

    /** Creates an array of artist lists. */
    public SyncRecord[] createArray(int size) {
        return new SettingsItem2[size];
    }
}
