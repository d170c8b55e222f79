package unnamed;

/**
 * A mail folder that is synchronised with the server ({@link FetchTask}):
 * the user's inbox and the shared items.
 */
public class MessageList extends ItemType {

    public MessageList() {
    }

    public byte getType() {
        return 51;
    }
}
