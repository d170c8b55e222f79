package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and makes record headers and makes records by their type byte: the
 * factory every stored or received record goes through. The header's codec is
 * plain for type 0 and RC4 with a key for the other key types
 * ({@link ConnectionSettings}).
 */
public class MessageParser {
    private static int nextId = 1;

    private final int id;

    /** Creates a parser with its own id. */
    public MessageParser() {
        synchronized (MessageParser.class) {
            this.id = nextId++;
        }
    }

    /** The id of this parser. */
    public final int getId() {
        return this.id;
    }

    /** A writer over the stream. */
    public static RecordWriter createWriter(OutputStream out) {
        return out instanceof RecordWriter ? (RecordWriter) out : new RecordWriter(out);
    }

    /** Reads a header and sets up the codec its key type names. */
    public CacheRecord readRecord(InputStream in) {
        CacheRecord header = new CacheRecord(in);
        header.setParser(this);
        header.setConnection(new ConnectionSettings(header, false));
        return header;
    }

    /** Makes a header for writing with the given key type. */
    public CacheRecord newRecord(byte type) {
        CacheRecord header = new CacheRecord();
        header.setParser(this);
        header.setRecordType(type);
        header.setConnection(new ConnectionSettings(header, true));
        return header;
    }

    /** Same as {@link #readRecord(InputStream)}. */
    public final CacheRecord readHeader(InputStream in) {
        return readRecord(in);
    }

    /** Same as {@link #newRecord(byte)}. */
    public final CacheRecord createHeader(byte type) {
        return newRecord(type);
    }

    /**
     * Reads one record after its header: peeks the type byte, makes the record
     * and lets it read itself.
     */
    public SyncRecord parseMessage(CacheRecord header, InputStream in) {
        DataReader2 reader = new DataReader2(in);
        byte type = reader.readByte();
        SyncRecord record = createMessage(type);
        record.readRecord(header, new DataReader2.TypedInput(type, in));
        return record;
    }

    /** Reads a header and the record behind it. */
    public SyncRecord readMessage(InputStream in) {
        CacheRecord header = readRecord(in);
        SyncRecord record = parseMessage(header, header.getCodec().wrapInput(in));
        record.setOpen(true);
        return record;
    }

    /** Same as {@link #readMessage(InputStream)}. */
    public final SyncRecord parse(InputStream in) {
        return readMessage(in);
    }

    /** Same as {@link #readMessage(InputStream)}. */
    public final SyncRecord readEntry(InputStream in) {
        return readMessage(in);
    }

    /** Same as {@link #readMessage(InputStream)}. */
    public final SyncRecord parseRecord(InputStream in) {
        return readMessage(in);
    }

    /** Reads a header and the record behind it from the bytes; null for no bytes. */
    public final SyncRecord parseRecord(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        InputStream in = new ByteArrayInputStream(data);
        try {
            return readMessage(in);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // nothing to release
            }
        }
    }

    /** Reads and drops one record after the boolean that said it is there. */
    public final void skip(CacheRecord header, DataReader2 reader) {
        byte type = reader.readByte();
        createMessage(type).readRecord(header, new DataReader2.TypedInput(type, reader.getStream()));
    }

    /** Makes an empty record of the given type. */
    public SyncRecord createMessage(byte type) {
        SyncRecord record;
        switch (type) {
            case 1: record = new Track(); break;
            case 3: record = new OptionalMessageItem(); break;
            case 4: record = new Artist(); break;
            case 5: record = new SettingsItem2(); break;
            case 6: record = new TrackList(); break;
            case 8: record = new TypedMessage(); break;
            case 10: record = new ItemImpl2(); break;
            case 11: record = new PayloadRecord(); break;
            case 12: record = new Track2(); break;
            case 13: record = new ChartSetStub(); break;
            case 14: record = new ListModel(); break;
            case 15: record = new StringArrayItem(); break;
            case 16: record = new ConfigRecordType(); break;
            case 17: record = new Profile(); break;
            case 19: record = new ListItemSpec(); break;
            case 20: record = new ArtistListStub(); break;
            case 21: record = new ReleaseListStub(); break;
            case 22: record = new PlaylistMenuStub(); break;
            case 23: record = new LibraryData(); break;
            case 24: record = new UserData(); break;
            case 25: record = new Base(); break;
            case 26: record = new Marker(); break;
            case 27: record = new KeyStore(); break;
            case 28: record = new TrackDownloadEntry(); break;
            case 29: record = new ObjectRecord(); break;
            case 30: record = new VersionOneCheck(); break;
            case 33: record = new SearchScreen(); break;
            case 34: record = new PutRequest(); break;
            case 35: record = new LevelStamp(); break;
            case 45: record = new TimestampedEntry(); break;
            case 46: record = new Selection(); break;
            case 47: record = new LocalizedMessage(); break;
            case 48: record = new MessageSet(); break;
            case 49: record = new LanguageTable(); break;
            case 50: record = new LanguageEntry(); break;
            case 51: record = new MessageList(); break;
            case 52: record = new ErrorHandlingConfig(); break;
            case 53: record = new ExceptionMapper(); break;
            case 54: record = new MailMessage(); break;
            case 55: record = new MessageBox(); break;
            case 56: record = new TextItem(); break;
            case 57: record = new ExceptionMapping(); break;
            case 58: record = new MessageFolder(); break;
            case 60: record = new FriendEntry(); break;
            case 61: record = new FriendList(); break;
            case 62: record = new PutItem(); break;
            case 63: record = new HttpLink(); break;
            case 64: record = new ItemList5(); break;
            case 65: record = new DataResource(); break;
            case 66: record = new EntryList(); break;
            case 67: record = new ImageInfo(); break;
            case 68: record = new Property(); break;
            case 69: record = new PropertySet(); break;
            case 70: record = new Request(); break;
            case 81: record = new SearchRequestBuilder(); break;
            case 75: record = new ItemBase(); break;
            case 78: record = new TaskRecord(); break;
            default:
                throw new TypeMismatchException((byte) 0, type);
        }
        record.setRecordStore(this);
        return record;
    }

    /** Makes an empty record of the given type owned by the GUID. */
    public SyncRecord createMessage(byte type, Guid owner) {
        SyncRecord record = createMessage(type);
        record.setOwner(owner);
        return record;
    }

    /** Makes an array for records of the given type. */
    public SyncRecord[] createArray(byte type, int count) {
        switch (type) {
            case 1: return new Track[count];
            case 4: return new Artist[count];
            case 10: return new ItemImpl2[count];
            case 12: return new Track2[count];
            case 17: return new Profile[count];
            case 47: return new LocalizedMessage[count];
            case 54: return new MailMessage[count];
            case 56: return new TextItem[count];
            case 60: return new FriendEntry[count];
            case 63: return new HttpLink[count];
            default: return new SyncRecord[count];
        }
    }

    /** The synchronisation mode of records made here, -1 if none. */
    public int getMode() {
        return -1;
    }

    /** The protocol version written in headers. */
    public int getProtocolVersion() {
        return CacheRecord.CURRENT_VERSION;
    }

    /** The key of the user the records belong to; null here. */
    public Guid getDefaultKey() {
        return null;
    }

    /** The owner whose records are stored without the owner in their names. */
    public Guid getRootGuid() {
        return getDefaultKey();
    }

    /** Same as {@link #createMessage(byte)}. */
    public final SyncRecord getRecord(byte type) {
        return createMessage(type);
    }

    /** Same as {@link #createMessage(byte)}. */
    public final SyncRecord getEntry(byte type) {
        return createMessage(type);
    }

    /** Same as {@link #createMessage(byte)}. */
    public final SyncRecord createObject(byte type) {
        return createMessage(type);
    }

    /** Same as {@link #createMessage(byte)}. */
    public final SyncRecord getComponent(byte type) {
        return createMessage(type);
    }

    /** Same as {@link #createMessage(byte)}. */
    public final SyncRecord createBuilder(byte type) {
        return createMessage(type);
    }

    /** Same as {@link #createMessage(byte, Guid)}. */
    public final SyncRecord create(byte type, Guid owner) {
        return createMessage(type, owner);
    }

    /** Same as {@link #createMessage(byte, Guid)}. */
    public final SyncRecord createRecord(byte type, Guid owner) {
        return createMessage(type, owner);
    }

    /** Same as {@link #createMessage(byte, Guid)}. */
    public final SyncRecord getEntity(byte type, Guid owner) {
        return createMessage(type, owner);
    }

    /** Same as {@link #createMessage(byte, Guid)}. */
    public final SyncRecord getObject(byte type, Guid owner) {
        return createMessage(type, owner);
    }

    /** Same as {@link #createMessage(byte, Guid)}. */
    public final SyncRecord findItem(byte type, Guid owner) {
        return createMessage(type, owner);
    }

    /** Same as {@link #createArray(byte, int)}. */
    public final SyncRecord[] createRecords(byte type, int count) {
        return createArray(type, count);
    }
}
