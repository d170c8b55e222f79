package unnamed;

import java.io.IOException;

/**
 * A member of the service (record type 17): the user's own profile or another member's.
 * Its items are the member's playlists; the payload is the avatar the member chose.
 * It also holds the member's contact details, status text, friends and message lists.
 */
public class Profile extends PayloadRecord {

    /** Presence: the server accepted the profile. */
    public static final byte PRESENCE_OK = 4;

    private Guid imageGuid;
    private String email;
    private String msisdn;
    private String catchphrase;
    private String path;
    private byte presence;
    private byte status;
    private LocalizedMessage badge;
    private boolean online;
    private boolean available = true;
    private boolean premium;
    private byte imageState;
    private int rank;
    private int score;
    private Base photoList;
    private ListModel customerTrackSet;
    private MessageList settings;
    private MessageBox alerts;
    private MessageBox inbox;
    private Selection ratings;

    public Profile() {
        photoList = new Base();
        settings = new MessageList();
        alerts = new MessageBox();
        inbox = new MessageBox();
        ratings = new Selection();
    }

    public byte getType() {
        return 17;
    }

    public void readHeader(CacheRecord header, DataReader2 reader) {
        super.readHeader(header, reader);
        imageGuid = reader.readGuid();
        email = reader.readNullableUtf();
        msisdn = reader.readNullableUtf();
        catchphrase = reader.readNullableUtf();
        path = reader.readNullableUtf();
        presence = reader.readByteValue();
        status = reader.readByteValue();
        online = reader.readBoolean();
        available = reader.readBoolean();
        premium = reader.readBoolean();
        imageState = reader.readByteValue();
        rank = reader.readIntValue();
        score = reader.readIntValue();
        badge = (LocalizedMessage) reader.readObject(header, getRecordStore());
        // the lists are read into the ones the profile has, which the screens showing them listen to
        reader.readObject(header, photoList);
        customerTrackSet = (ListModel) reader.readObject(header, getRecordStore());
        reader.readObject(header, settings);
        reader.readObject(header, alerts);
        reader.readObject(header, inbox);
        Selection rated = (Selection) reader.readObject(header, getRecordStore());
        if (rated != null) {
            ratings = rated;
        }
    }

    public void writeHeader(CacheRecord header, RecordWriter writer) throws IOException {
        super.writeHeader(header, writer);
        writer.writeGuid(imageGuid);
        writer.writeNullableUtf(email);
        writer.writeNullableUtf(msisdn);
        writer.writeNullableUtf(catchphrase);
        writer.writeNullableUtf(path);
        writer.writeByte(presence);
        writer.writeByte(status);
        writer.writeBoolean(online);
        writer.writeBoolean(available);
        writer.writeBoolean(premium);
        writer.writeByte(imageState);
        writer.writeInt(rank);
        writer.writeInt(score);
        writer.writeObject(header, badge);
        writer.writeObject(header, photoList);
        writer.writeObject(header, customerTrackSet);
        writer.writeObject(header, settings);
        writer.writeObject(header, alerts);
        writer.writeObject(header, inbox);
        writer.writeObject(header, ratings);
    }

    public void readXmlAttributes(CacheRecord header, XmlResponseParser parser) {
        super.readXmlAttributes(header, parser);
        imageGuid = parser.readBinaryString("imageGuid");
        email = parser.readString("email");
        msisdn = parser.readString("msisdn");
        catchphrase = parser.readString("catchphrase");
        path = parser.readString("path");
        presence = parser.readByte("presence");
        status = parser.readByte("status");
        online = parser.readBoolean("online");
        available = parser.readBoolean("available");
        premium = parser.readBoolean("premium");
        imageState = parser.readByte("imageState");
        rank = parser.readInt("rank");
        score = parser.readInt("score");
        badge = (LocalizedMessage) parser.readObject("badge");
        if (parser.hasValue("friends")) {
            photoList = (Base) parser.readObject("friends");
        }
        if (parser.hasValue("customerTrackSet")) {
            customerTrackSet = (ListModel) parser.readObject("customerTrackSet");
        }
    }

    /** Returns the member's id. */
    public final Guid getId() {
        return getOwner();
    }

    /** Returns the member's nickname. */
    public final String getName() {
        return getDisplayText();
    }

    /** Returns the name shown for the member: the nickname, else the phone number. */
    public final String getNameOrPhone() {
        String name = getDisplayText();
        if (name == null || name.length() == 0) {
            name = msisdn;
        }
        return name;
    }

    /** Returns the member's status text. */
    public final String getText() {
        return catchphrase;
    }

    public final String getCatchphrase() {
        return catchphrase;
    }

    public final void setCatchphrase(String catchphrase) {
        if (catchphrase == null ? this.catchphrase != null : !catchphrase.equals(this.catchphrase)) {
            this.catchphrase = catchphrase;
            onChange(this, (byte) 2, null);
        }
    }

    /** Sets the avatar image shown for the member. */
    public final void setImage(Guid imageGuid) {
        this.imageGuid = imageGuid;
    }

    /** Returns the avatar image guid as text, or null. */
    public final String getImageGuidText() {
        return imageGuid != null ? imageGuid.toString() : null;
    }

    /** Returns the state of the avatar image (pending, approved...). */
    public final byte getImageState() {
        return imageState;
    }

    public final String getEmail() {
        return email;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    /** Returns the e-mail address the member gave. */
    public final String getAlias() {
        return email;
    }

    /** Sets the e-mail address to submit. */
    public final void setAlias(String email) {
        setEmail(email);
    }

    public final String getPhone() {
        return msisdn;
    }

    public final void setPhone(String msisdn) {
        this.msisdn = msisdn;
    }

    /** Returns the member's phone number. */
    public final String getFirstLine() {
        return msisdn;
    }

    /** Sets the phone number to submit. */
    public final void setFirstLine(String msisdn) {
        setPhone(msisdn);
    }

    /** Returns the member's phone number, the handle friends find the member by. */
    public final String getHandle() {
        return msisdn;
    }

    /** Sets the value the member asked the server to store (e.g. the new nickname). */
    public final void setPath(String path) {
        this.path = path;
    }

    /** Returns the value the server stored, echoed in its answer. */
    public final String getMessageText() {
        return path;
    }

    /** Returns the server's answer code to the last update (4 is accepted). */
    public final byte getPresence() {
        return presence;
    }

    public final void setPresence(byte presence) {
        this.presence = presence;
    }

    /** Returns the friendship status between the user and this member (a friend request's kind). */
    public final byte getStatus() {
        return status;
    }

    public final void setStatus(byte status) {
        if (this.status != status) {
            this.status = status;
            onChange(this, (byte) 2, null);
        }
    }

    /** Returns the server's message about the last update, or null. */
    public final LocalizedMessage getBadge() {
        return badge;
    }

    /** Whether the member has an active profile on the service. */
    public final boolean isOnline() {
        return online;
    }

    /** Whether the member may not send recommendations (no active profile yet). */
    public final boolean isRestricted() {
        return !online;
    }

    /** Whether the member can still be found on the service. */
    public final boolean isAvailable() {
        return available;
    }

    /** Whether the member's subscription gives premium access. */
    public final boolean hasPremiumAccess() {
        return premium;
    }

    /** Whether the member has no playlists of their own. */
    public final boolean isLeaf() {
        return getCount() == 0;
    }

    /** Whether the friend count comes from the loaded friends list rather than the server's count. */
    public final boolean isEmptyList() {
        return photoList != null && photoList.isOpen();
    }

    /** Returns the member's friend count as the server gave it. */
    public final int getRank() {
        return rank;
    }

    /** Returns the member's score. */
    public final int getScore() {
        return score;
    }

    /** Returns the member's friends. */
    public final Base getFriends() {
        return photoList;
    }

    /** Returns the tracks the member features on the profile. */
    public final ListModel getCustomerTrackSet() {
        return customerTrackSet;
    }

    public final void setCustomerTrackSet(ListModel customerTrackSet) {
        this.customerTrackSet = customerTrackSet;
    }

    /** Returns the member's message inbox. */
    public final MessageList getMailFolder() {
        return settings;
    }

    /** Returns the box of messages the member sends. */
    public final MessageBox getAlerts() {
        return alerts;
    }

    /** Returns the box of messages the member received. */
    public final MessageBox getInbox() {
        return inbox;
    }

    /** Returns the member's ratings. */
    public final Selection getRatings() {
        return ratings;
    }

    /** Returns the header format to send this profile with. */
    public final byte getFieldMask() {
        return getDefaultType();
    }

    /** Returns this profile as record bytes in the given header format. */
    public final byte[] serialize(byte format) {
        return toBytes(format);
    }
}
