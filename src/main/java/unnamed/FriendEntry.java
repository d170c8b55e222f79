/*
 * Extends a mail message of kind 7 with a friend's name and handle, which travel after the base
 * message fields in binary records and XML attributes. setContact addresses the message to a
 * Profile and copies its name and handle. getImageId reads the picture GUID from the base
 * message's member.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public final class FriendEntry extends MailMessage
{
    private String friendName;
    private String friendMsisdn;
    private FriendList friendList;
    private boolean outgoing;
    
    public final byte getType() {
        return 60;
    }
    
    public FriendEntry() {
        this((byte)7);
    }
    
    /**
     * Both constructors end here, which sets the message kind to 7.
     */
    private FriendEntry(final byte b) {
        this.setKind((byte)7);
    }
    
    public final void readRecord(final CacheRecord cacheRecord, final InputStream inputStream) {
        super.readRecord(cacheRecord, inputStream);
        // The two strings follow the base fields in the stream, in the order writeRecord writes
        // them. Changing one order without the other misaligns every later field.
        final DataReader2 reader = new DataReader2(inputStream);
        this.friendName = reader.readString();
        this.friendMsisdn = reader.readString();
    }
    
    public final void writeRecord(final CacheRecord cacheRecord, final RecordWriter recordWriter) throws IOException {
        super.writeRecord(cacheRecord, recordWriter);
        // Order must mirror readRecord: name first, then handle.
        recordWriter.writeNullableUtf(this.friendName);
        recordWriter.writeNullableUtf(this.friendMsisdn);
    }
    
    public final void readXmlAttributes(final CacheRecord cacheRecord, final XmlResponseParser xmlResponseParser) {
        super.readXmlAttributes(cacheRecord, xmlResponseParser);
        // The attribute names are friendName and friendMsisdn; each read replaces any earlier
        // value.
        this.friendName = xmlResponseParser.readString("friendName");
        this.friendMsisdn = xmlResponseParser.readString("friendMsisdn");
    }
    
    public final String getFriendName() {
        return this.friendName;
    }
    
    public final void setFriendName(final String friendName) {
        this.friendName = friendName;
    }
    
    public final String getFriendMsisdn() {
        return this.friendMsisdn;
    }
    
    public final void setFriendMsisdn(final String friendMsisdn) {
        this.friendMsisdn = friendMsisdn;
    }

    /** Sets the friend list this request belongs to. */
    public final void setFriendList(final FriendList friendList) {
        this.friendList = friendList;
    }

    /** Addresses the request to the given member. */
    public final void setContact(final Profile contact) {
        this.setToCustomer(contact);
        // A null contact is still passed to setToCustomer, but friendName and friendMsisdn keep
        // their old values.
        if (contact != null) {
            this.friendName = contact.getName();
            this.friendMsisdn = contact.getHandle();
        }
    }

    /** Sets the time the request is sent. */
    public final void setDate(final Date date) {
        this.setSentDate(date);
    }

    /** The GUID, as text, of the picture of the member the request is from, or null. */
    public final String getImageId() {
        final Profile member = this.getMember();
        return (member != null) ? member.getImageGuidText() : null;
    }

    /** Marks the request as one the member sends (true) or receives. */
    public final void setOutgoing(final boolean outgoing) {
        this.outgoing = outgoing;
    }
}
