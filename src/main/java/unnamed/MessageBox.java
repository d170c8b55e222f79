package unnamed;

/**
 * A member's box of messages (record type 55), such as the recommendations the member sends.
 */
public final class MessageBox extends ItemList4 {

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
}
