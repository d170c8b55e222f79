package unnamed;

/**
 * The keys of the distributors of protected tracks (record type 27, kept in the user
 * folder and synced with the server): one link list ({@link ItemList5}) per distributor,
 * owned by the distributor's GUID; its entry of kind -1 holds the key.
 */
public final class KeyStore extends ItemList4 {

    /** The record type of the key store. */
    public static final byte TYPE = 27;

    public final byte getType() {
        return TYPE;
    }

    public final SyncRecord[] createArray(int size) {
        return new ItemList5[size];
    }
}
