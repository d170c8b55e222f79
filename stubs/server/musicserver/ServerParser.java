/*
 * Stand-in for the music service's server, part of stubs/server: the server's record
 * factory. It reads the records the program puts and writes the records the server sends with the
 * program's own record classes (MessageParser, CacheRecord, RecordWriter), as the program's
 * MessageFactory makes and checks them.
 */
package musicserver;

import java.io.InputStream;

import unnamed.CacheRecord;
import unnamed.Cipher;
import unnamed.Guid;
import unnamed.Language;
import unnamed.MessageParser;
import unnamed.SyncRecord;

/**
 * The headers the server writes carry the client's Registration-3 GUID and the session token
 * that MessageFactory checks, with key type 2 (session) and a plain codec: the server gives the
 * client no record key, so its user data names the plain codec (cipher mode 0) for type 2.
 */
final class ServerParser extends MessageParser {

    /** The key type of the session records the server sends and the client puts. */
    static final byte SESSION_KEY_TYPE = 2;

    private final Guid registrationKey;
    private final Guid sessionToken;

    /**
     * @param registrationKey the client's Registration-3 GUID, written in every header
     * @param sessionToken the session token of the client's records, or null when it has none
     */
    ServerParser(Guid registrationKey, Guid sessionToken) {
        this.registrationKey = registrationKey;
        this.sessionToken = sessionToken;
    }

    /** A header for writing: the key type, the session token and the registration key. */
    public CacheRecord newRecord(byte type) {
        CacheRecord header = new CacheRecord();
        header.setRecordType(type);
        header.setVersion((byte) 1);
        header.setSessionToken(sessionToken);
        header.setRegistrationKey(registrationKey);
        header.setConnection(new Cipher());
        return header;
    }

    /**
     * Reads a header the client wrote. Only the plain codec is set up: key types 0 and 2 (the
     * client's user data has no key), not 1 (registration) or 3 (local), whose keys are the
     * client's own; the caller checks {@link CacheRecord#getRecordType()} before reading on.
     */
    public CacheRecord readRecord(InputStream in) {
        CacheRecord header = new CacheRecord(in);
        header.setConnection(new Cipher());
        return header;
    }

    /** Makes the records beside those MessageParser makes: the download queue. */
    public SyncRecord createMessage(byte type) {
        SyncRecord record;
        switch (type) {
            case Language.TYPE:
                // the download queue, which the program keeps as a single instance of its own
                try {
                    java.lang.reflect.Constructor<Language> queue = Language.class.getDeclaredConstructor();
                    queue.setAccessible(true);
                    record = queue.newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException(e.toString());
                }
                break;
            default:
                return super.createMessage(type);
        }
        record.setRecordStore(this);
        return record;
    }

    /**
     * Writes a record as the server sends it: a session header, then the record.
     *
     * @param record the record
     * @return its bytes
     */
    byte[] encode(SyncRecord record) {
        record.setRecordStore(this);
        return record.toBytes(SESSION_KEY_TYPE);
    }

    /**
     * Makes an empty record of the type, owned by the GUID, kept by this parser.
     *
     * @param type the record type
     * @param owner the owner, or null
     * @return the record
     */
    SyncRecord make(byte type, Guid owner) {
        SyncRecord record = createMessage(type);
        record.setOwner(owner);
        return record;
    }
}
