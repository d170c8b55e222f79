package unnamed;

import java.util.Date;

/**
 * The "Remove" command of a message in the inbox: it marks the message expired, so the
 * next sync of the folder ({@link FetchTask}) tells the server, and takes it out of its
 * box. Besides the options menu, the key set with setCommandId fires it.
 */
public final class MessageRemover extends FormItem implements CommandItem {

    private final ItemList4 box;
    private final MailMessage message;
    private int key = 0;

    /**
     * @param box the box holding the message
     * @param message the message to remove
     * @param position the position of the command in the menu
     */
    public MessageRemover(ItemList4 box, MailMessage message, int position) {
        super(MidletApp.getInstance().getConfig().getString((short) 319), null, 1, position);
        this.box = box;
        this.message = message;
    }

    /** Sets the key code that fires the command. */
    public final void setCommandId(int key) {
        this.key = key;
    }

    public final int getKey() {
        return this.key;
    }

    public final boolean isListed() {
        return true;
    }

    public final void onActivate() {
        if (this.message == null) {
            return;
        }
        this.message.setExpiryDate(new Date(CacheRecord.now()));
        this.message.onChange(this.message, (byte) 2, null);
        if (this.box != null) {
            MidletApp.getInstance().getTaskQueue().enqueue(new AddItemTask(this.box, this.message));
        }
    }
}
