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
        contacts = new Base();
        events = new MessageFolder();
        sharedItems = new MessageList();
    }

    public byte getType() {
        return 61;
    }

    public void readRecord(CacheRecord header, InputStream in) {
        super.readRecord(header, in);
        DataReader2 reader = new DataReader2(in);
        Base friends = (Base) reader.readObject(header, getRecordStore());
        if (friends != null) {
            contacts = friends;
        }
        MessageFolder requests = (MessageFolder) reader.readObject(header, getRecordStore());
        if (requests != null) {
            events = requests;
        }
        MessageList shared = (MessageList) reader.readObject(header, getRecordStore());
        if (shared != null) {
            sharedItems = shared;
        }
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
