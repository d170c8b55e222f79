package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * The member's friends (record type 61): the friends themselves, the folder of friend
 * requests and answers, and the items friends share with the member.
 */
public final class FriendList extends ScreenItem {

    private Base contacts;
    private MessageFolder events;
    private MessageList sharedItems;

    public FriendList() {
        this(new Base(), new MessageList());
    }

    /** Makes the user's friend list: its friends and the shared items are the user's profile's (friends, inbox). */
    public FriendList(Base contacts, MessageList sharedItems) {
        this.contacts = contacts;
        events = new MessageFolder();
        this.sharedItems = sharedItems;
    }

    public byte getType() {
        return 61;
    }

    public void readRecord(CacheRecord header, InputStream in) {
        super.readRecord(header, in);
        DataReader2 reader = new DataReader2(in);
        reader.readObject(header, contacts);
        reader.readObject(header, events);
        reader.readObject(header, sharedItems);
    }

    public void writeRecord(CacheRecord header, RecordWriter writer) throws IOException {
        super.writeRecord(header, writer);
        writer.writeObject(header, contacts);
        writer.writeObject(header, events);
        writer.writeObject(header, sharedItems);
    }

    /** Returns the list of the member's friends. */
    public final Base getContacts() {
        return contacts;
    }

    /** Returns the folder of friend requests and answers. */
    public final MessageFolder getEvents() {
        return events;
    }

    /** Returns the items the member's friends share. */
    public final MessageList getSharedItems() {
        return sharedItems;
    }
}
