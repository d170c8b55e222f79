package unnamed;

/**
 * The folder of friend requests and answers (record type 58) sent to and from the member.
 */
public final class MessageFolder extends ItemList4 implements ExportableItem {

    public byte getType() {
        return 58;
    }

    /** Creates an array of friend requests. */
    public SyncRecord[] createArray(int size) {
        return new FriendEntry[size];
    }

    /** Sets the priority with which the next sync sends this folder; 0 leaves it alone. */
    public final void setSyncState(byte priority) {
        setSyncPriority(priority);
    }

    /** The next sync sends the box while its priority is set (SyncJob sets it back to 0 once sent). */
    public final boolean isExportable() {
        return getSyncPriority() > 0;
    }

    public final boolean hasPendingChanges() {
        return getSyncPriority() > 0;
    }
}
