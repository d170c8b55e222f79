package unnamed;

/**
 * A member's box of messages (record type 55), such as the recommendations the member sends.
 */
public final class MessageBox extends ItemList4 implements ExportableItem {

    public byte getType() {
        return 55;
    }

    /** Creates an array of messages. */
    public SyncRecord[] createArray(int size) {
        return new MailMessage[size];
    }

    /** Sets the priority with which the next sync sends this box; 0 leaves it alone. */
    public final void setState(byte priority) {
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
