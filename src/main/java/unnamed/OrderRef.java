package unnamed;

import java.util.Date;

/**
 * The member's subscription order as a purchase sends it: whether the subscription is
 * active, the date it starts from, the weekly price text and the product type. The
 * server's answer to the purchase updates the record (see PutItem, which keeps them).
 */
public abstract class OrderRef extends SyncRecord {

    /** Whether the subscription is active. */
    public abstract boolean isPinned();

    public abstract void setPinned(boolean pinned);

    /** Returns the date the subscription starts from, or null. */
    public abstract Date getDays();

    public abstract void setDate(Date date);

    /** Returns the weekly price text the server gave, or null. */
    public abstract String getNote();

    /** Returns the product type to buy; index 0 is the subscription itself. */
    public abstract byte getTypeCode(byte index);

    /** Returns 1 while the subscription is active, else 0. */
    public final int getSubscriptionState() {
        return isPinned() ? 1 : 0;
    }
}
