package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * The user's own data (record type 24, kept in the user folder and synced with the
 * server): the user's GUID (the record's owner), the token the records sent to the
 * user carry, the cipher and key of those records, the member id and phone number,
 * and the user's profile, friends and library. MidletApp makes and reads it with the
 * other stores; a request task tells it with {@link #setState(int)} once its first
 * answer has arrived.
 */
public final class UserData extends SyncRecord implements DataStore {

    /** The record type of the user's data. */
    public static final byte TYPE = 24;

    private Guid token;
    private byte cipherMode;
    private String connectionKey;
    private String memberId;
    private String msisdn;
    private Profile profile;
    private FriendList friendList;
    private LibraryData library;
    private boolean ready;

    /** Makes empty user data: a blank profile, friend list and library. */
    public UserData() {
        profile = new Profile();
        friendList = new FriendList(profile.getFriends(), profile.getMailFolder());
        library = new LibraryData();
    }

    public final byte getType() {
        return TYPE;
    }

    /** @return "24.data": one record, whoever the user is */
    public final String getDataName() {
        return new StringBuffer().append(getTypeName()).append(".data").toString();
    }

    public final void readRecord(CacheRecord header, InputStream in) {
        super.readRecord(header, in);
        DataReader2 reader = new DataReader2(in);
        token = reader.readGuid();
        cipherMode = reader.readByte();
        connectionKey = reader.readString();
        memberId = reader.readString();
        msisdn = reader.readString();
        reader.readObject(header, profile);
        reader.readObject(header, friendList);
        reader.readObject(header, library);
    }

    public final void writeRecord(CacheRecord header, RecordWriter writer) throws IOException {
        super.writeRecord(header, writer);
        writer.writeGuid(token);
        writer.writeByte(cipherMode);
        writer.writeNullableUtf(connectionKey);
        writer.writeNullableUtf(memberId);
        writer.writeNullableUtf(msisdn);
        writer.writeObject(header, profile);
        writer.writeObject(header, friendList);
        writer.writeObject(header, library);
    }

    /**
     * Called by a request task: state 0 once its first answer has arrived, which
     * tells the user data's listeners.
     *
     * @param state 0 when the data has arrived
     */
    public final void setState(int state) {
        boolean arrived = state == 0;
        if (arrived && !ready) {
            ready = true;
            onChange(this, (byte) 2, null);
        } else {
            ready = arrived;
        }
    }

    /** @return true once a request task has told that the data arrived */
    public final boolean isReady() {
        return ready;
    }

    /** @return the user's GUID, or null before registration */
    public final Guid getOwnerGuid() {
        return getOwner();
    }

    /** @return the token the records sent to the user must carry, or null */
    public final Guid getToken() {
        return token;
    }

    /** @return the cipher of the records sent to the user (1 or 2) */
    public final byte getCipherMode() {
        return cipherMode;
    }

    /** @return the key of the records sent to the user */
    public final String getConnectionKey() {
        return connectionKey;
    }

    /** @return the user's member id, or null if the user has no profile yet */
    public final String getMemberId() {
        return memberId;
    }

    /** @return the user's phone number (the profile's, as the server gave it), or null */
    public final String getMsisdn() {
        return msisdn != null ? msisdn : profile.getPhone();
    }

    /** @return the session id of the service, or null without a session */
    public final String getSession() {
        return MidletApp.getInstance().getSessionToken();
    }

    /** @return the user's profile */
    public final Profile getProfile() {
        return profile;
    }

    /** @return the user's profile, as {@link #getProfile()} */
    public final Profile getCurrentProfile() {
        return profile;
    }

    /** @return the user's profile, as {@link #getProfile()} */
    public final Profile getCurrentMember() {
        return profile;
    }

    /** @return the user's profile, whose name is the user's nickname */
    public final Profile getUserHandle() {
        return profile;
    }

    /** @return the user's profile, kept in the user folder */
    public final Profile getCurrentItem() {
        return profile;
    }

    /** @return the user's library, kept in the user folder */
    public final LibraryData getRootItem() {
        return library;
    }

    /** @return the user's library: quick start, charts, stories, recommendations */
    public final LibraryData getLibrary() {
        return library;
    }

    /** @return the user's friends, kept in the user folder */
    public final FriendList getActiveItem() {
        return friendList;
    }

    /** @return the user's friends, friend requests and shared items */
    public final FriendList getFriendList() {
        return friendList;
    }
}
