package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

/**
 * The header every stored or transferred record is read and written with:
 * format version, record (key) type, date, session token, registration key,
 * application property and the key exchange text; it also carries the codec
 * (plain or RC4) the record body is wrapped in, and the state of one read or
 * write pass (the outermost list, nesting depth).
 */
public class CacheRecord {
    /** The format version written by this client. */
    public static final int CURRENT_VERSION = 20;

    /** Shared scratch buffer for measuring serialized sizes. */
    protected static final ByteArrayOutputStream serializeBuffer = new ByteArrayOutputStream();

    /** Difference between server time and the local clock, in ms. */
    private static long timeOffset;

    /** The data format version of the records under this header. */
    public int version = CURRENT_VERSION;

    /** The same value as {@link #version}; both are kept equal. */
    public int formatVersion = CURRENT_VERSION;

    /** Whether the items of the outermost list may be loaded. */
    public boolean loaded = true;

    private int listFormat;
    private byte recordType;
    private byte protocolVersion;
    private Date date;
    private Guid sessionToken;
    private Guid registrationKey;
    private String appProperty;
    private String extra;
    private Cipher connection;
    private ItemList4 container;
    private int writeDepth;
    private MessageParser parser;

    /** Creates a header for writing, with the current format version. */
    public CacheRecord() {
    }

    /** Reads a header from the stream. */
    public CacheRecord(InputStream in) {
        readFrom(in);
    }

    /** Reads the header fields, as written by {@link #writeTo(OutputStream)}. */
    public void readFrom(InputStream in) {
        DataReader2 reader = new DataReader2(in);
        setFormat(reader.readByteValue() & 0xff);
        this.protocolVersion = reader.readByteValue();
        this.recordType = reader.readByteValue();
        this.date = reader.readNullableDate();
        this.sessionToken = reader.readGuid();
        this.registrationKey = reader.readGuid();
        this.appProperty = reader.readNullableUtf();
        this.extra = reader.readNullableUtf();
    }

    /** Writes the header fields. */
    public void writeTo(OutputStream out) throws IOException {
        RecordWriter writer = out instanceof RecordWriter ? (RecordWriter) out : new RecordWriter(out);
        writer.writeByte(this.version);
        writer.writeByte(this.protocolVersion);
        writer.writeByte(this.recordType);
        writer.writeNullableDate(this.date == null ? new Date(now()) : this.date);
        writer.writeGuid(this.sessionToken);
        writer.writeGuid(this.registrationKey);
        writer.writeNullableUtf(this.appProperty);
        writer.writeNullableUtf(this.extra);
        writer.flush();
    }

    private void setFormat(int format) {
        this.version = format;
        this.formatVersion = format;
    }

    /** The current time corrected by the server time offset. */
    public static long now() {
        return System.currentTimeMillis() + timeOffset;
    }

    /** Same as {@link #now()}. */
    public static long currentTime() {
        return now();
    }

    /** Same as {@link #now()}. */
    public static long getTime() {
        return now();
    }

    /** Sets the difference between server time and the local clock. */
    public static void setTimeOffset(long offset) {
        timeOffset = offset;
    }

    /** The difference between server time and the local clock. */
    public static long getTimeOffset() {
        return timeOffset;
    }

    /** The format version of the outermost list, 0 until one is set. */
    public final int getVersion() {
        return this.listFormat;
    }

    /** Sets the format version of the outermost list. */
    public final void setFormatVersion(int format) {
        this.listFormat = format;
    }

    /** Sets the protocol version byte. */
    public final void setVersion(byte protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    /** The record (key) type: 0 plain, 1 registration key, 2 session, 3 local key. */
    public final byte getRecordType() {
        return this.recordType;
    }

    /** Same as {@link #getRecordType()}. */
    public final byte readType() {
        return this.recordType;
    }

    /** Sets the record (key) type. */
    public final void setRecordType(byte type) {
        this.recordType = type;
    }

    /** The date the header was written (server time for replies). */
    public final Date getDate() {
        return this.date;
    }

    /** The session token the record was sent with. */
    public final Guid getHeaderKey() {
        return this.sessionToken;
    }

    /** Sets the session token. */
    public final void setSessionToken(Guid token) {
        this.sessionToken = token;
    }

    /** The registration key (Registration-3 GUID) the record was sent with. */
    public final Guid getActualKey() {
        return this.registrationKey;
    }

    /** Sets the registration key. */
    public final void setRegistrationKey(Guid key) {
        this.registrationKey = key;
    }

    /** The application property (Registration-1) the record was sent with. */
    public final String getAppProperty() {
        return this.appProperty;
    }

    /** Sets the application property. */
    public final void setAppProperty(String value) {
        this.appProperty = value;
    }

    /** The key exchange text stored in the header. */
    public final String readString() {
        return this.extra;
    }

    /** Sets the key exchange text stored in the header. */
    public final void setExtra(String extra) {
        this.extra = extra;
    }

    /** The codec the record body is wrapped in. */
    public final Cipher getCodec() {
        if (this.connection == null) {
            this.connection = new Cipher();
        }
        return this.connection;
    }

    /** Same as {@link #getCodec()}. */
    public final Cipher getReader() {
        return getCodec();
    }

    /** Sets the codec of the record body. */
    public final void setConnection(Cipher connection) {
        this.connection = connection;
    }

    final void setParser(MessageParser parser) {
        this.parser = parser;
    }

    /** The synchronisation mode of the parser, -1 if none. */
    public final int getMode() {
        return this.parser != null ? this.parser.getMode() : -1;
    }

    /** The outermost list read under this header, or null. */
    public final ItemList4 getContainer() {
        return this.container;
    }

    /** Same as {@link #getContainer()}. */
    public final ItemList4 getCache() {
        return this.container;
    }

    /** Registers the outermost list read under this header. */
    public final void register(ItemList4 list) {
        this.container = list;
    }

    /** Enters a list while writing. */
    public final void beginWrite() {
        this.writeDepth++;
    }

    /** Leaves a list while writing. */
    public final void endWrite() {
        this.writeDepth--;
    }

    /** Whether the list being written writes its items: only the outermost one does. */
    public final boolean isWriteEnabled() {
        return this.writeDepth <= 1;
    }

    /** Reads the header fields of an XML reply. */
    public final void parseHeader(XmlResponseParser parser) {
        if (parser.hasValue("version")) {
            setFormat(parser.readInt("version"));
        }
        if (parser.hasValue("type")) {
            this.recordType = parser.readByte("type");
        }
        this.date = parser.readDate("date");
        this.sessionToken = parser.readBinaryString("sessionToken");
        this.registrationKey = parser.readBinaryString("registrationKey");
        this.appProperty = parser.readString("appProperty");
        this.extra = parser.readString("key");
    }
}
