package unnamed;

/**
 * A node showing the messages of a mail folder (the inbox's folders, see ActionItem2): a row
 * (ItemPresenter) for each message.
 */
public final class RecordFilter extends CompositeNode {

    /** Makes the node for the messages of the list. */
    public RecordFilter(SyncRecord source) {
        super(source);
    }

    public final ListItem createChild(SyncRecord record) {
        return new ItemPresenter((MailMessage) record);
    }

    public final ListItem[] newChildArray(int size) {
        return new ItemPresenter[size];
    }
}
