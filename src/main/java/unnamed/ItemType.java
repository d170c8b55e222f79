package unnamed;

/**
 * A list of messages of one kind (a mail folder). Used as a filter, it accepts the list
 * entries whose record is of its kind.
 */
public class ItemType extends ItemList4 implements Controller {

    private byte kind = -1;

    public ItemType() {
    }

    /** Makes a folder of the given message kind. */
    public ItemType(byte kind) {
        this.kind = kind;
    }

    /** Tells whether the folder is shown even when it is empty. */
    public boolean isAlwaysOn() {
        return false;
    }

    /** Gets the number of slots the folder takes in the menu. */
    public int getSlotCount() {
        return getSize();
    }

    /** Creates an array for the messages of the folder. */
    public SyncRecord[] newItemArray(int len) {
        return new MailMessage[len];
    }

    public final SyncRecord[] createArray(int len) {
        return newItemArray(len);
    }

    /** Accepts a list entry (a Link or a record) whose record is of this folder's kind. */
    public boolean matches(Object candidate) {
        Object record = candidate instanceof Link ? ((Link) candidate).getRecord() : candidate;
        if (record instanceof MailMessage) {
            return this.kind == -1 || ((MailMessage) record).getKind() == this.kind;
        }
        if (record instanceof ItemList4) {
            return this.kind == -1 || ((ItemList4) record).getKind() == this.kind;
        }
        return false;
    }
}
