package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Vector;

/**
 * Reads what {@link RecordWriter} writes: big-endian values, nullable strings,
 * dates and GUIDs behind a boolean, nested records and lists. It does not
 * buffer, so several readers may take turns on one stream. I/O errors pass
 * through undeclared.
 */
public final class DataReader2 {
    private final DataInputStream in;

    /** Creates a reader over the stream. */
    public DataReader2(InputStream in) {
        this.in = in instanceof DataInputStream ? (DataInputStream) in : new DataInputStream(in);
    }

    /** Reads a boolean. */
    public boolean readBoolean() {
        try {
            return this.in.readBoolean();
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    /** Reads a byte. */
    public byte readByte() {
        try {
            return this.in.readByte();
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    /** Reads a short. */
    public short readShort() {
        try {
            return this.in.readShort();
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    /** Reads an int. */
    public int readInt() {
        try {
            return this.in.readInt();
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    /** Reads a long. */
    public long readLong() {
        try {
            return this.in.readLong();
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    /** Reads a float. */
    public float readFloat() {
        try {
            return this.in.readFloat();
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    /** Reads a plain (not nullable) UTF string, as DataOutputStream.writeUTF writes it. */
    public String readUTF() {
        try {
            return this.in.readUTF();
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    /** Fills the array from the stream. */
    public void readFully(byte[] data) {
        try {
            this.in.readFully(data);
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    /** Reads a string written by writeNullableUtf: a boolean, then the UTF text if true. */
    public String readString() {
        return readBoolean() ? readUTF() : null;
    }

    /** Reads a GUID written by writeGuid: a boolean, then 16 bytes if true. */
    public Guid readGuid() {
        if (!readBoolean()) {
            return null;
        }
        byte[] bytes = new byte[16];
        readFully(bytes);
        return new Guid(bytes);
    }

    /** Reads a date written by writeNullableDate: a boolean, then the time if true. */
    public Date readDate() {
        return readBoolean() ? new Date(readLong()) : null;
    }

    /**
     * Reads a record written by writeObject: a boolean, then the record, made
     * by the parser from its type byte.
     */
    public SyncRecord readObject(CacheRecord header, MessageParser parser) {
        if (!readBoolean()) {
            return null;
        }
        byte type = readByte();
        if (parser == null) {
            parser = SyncRecord.getStore();
        }
        SyncRecord record = parser.createMessage(type);
        record.readRecord(header, new TypedInput(type, this.in));
        return record;
    }

    /**
     * Reads a record written by writeObject into the given record; a new one is
     * made when it is null. Returns null when none was written.
     */
    public SyncRecord readObject(CacheRecord header, SyncRecord target) {
        if (target == null) {
            return readObject(header, SyncRecord.getStore());
        }
        if (!readBoolean()) {
            return null;
        }
        target.readRecord(header, this.in);
        return target;
    }

    /**
     * Reads a list written by writeItem into the given list: a boolean, then
     * the list, with its items when they were written. A new list is made when
     * the given one is null. Returns null when none was written.
     */
    public ItemList4 readRecord(CacheRecord header, ItemList4 list, boolean content) {
        if (!readBoolean()) {
            return null;
        }
        if (list == null) {
            byte type = readByte();
            list = (ItemList4) SyncRecord.getStore().createMessage(type);
            list.loadFrom(header, new TypedInput(type, this.in), content);
        } else {
            list.loadFrom(header, this.in, content);
        }
        return list;
    }

    /**
     * Reads the items of a list as ItemList4.writeTo writes them: a boolean,
     * then the count and, for each item, its position and the record.
     */
    public void readItems(CacheRecord header, ItemList4 list) {
        if (!readBoolean()) {
            return;
        }
        int size = readInt();
        if (header.loaded) {
            list.setItems(new Vector());
        }
        for (int i = 0; i < size; i++) {
            readInt();
            SyncRecord record = readObject(header, list.getRecordStore());
            if (record != null && header.loaded) {
                list.appendItem(record, false);
            }
        }
    }

    /**
     * Reads the key and value pairs written by RecordWriter.writeProperties: a
     * boolean, a count, then per pair a key byte (returned as a Short, like the
     * Codes keys) and a value behind a boolean and a type tag. A record that was
     * written as a stamp comes back as a Stamp. Returns null when none were written.
     */
    public Object[][] readProperties(CacheRecord header, MessageParser parser) {
        if (!readBoolean()) {
            return null;
        }
        if (parser == null) {
            parser = SyncRecord.getStore();
        }
        Object[][] properties = new Object[readByte() & 0xff][];
        for (int i = 0; i < properties.length; i++) {
            Short key = new Short(readByte());
            Object value = null;
            if (readBoolean()) {
                byte tag = readByte();
                switch (tag) {
                    case 41: value = new Byte(readByte()); break;
                    case 40: value = new Short(readShort()); break;
                    case 36: value = new Integer(readInt()); break;
                    case 39: value = readBoolean() ? Boolean.TRUE : Boolean.FALSE; break;
                    case 38: value = new Date(readLong()); break;
                    case 42: value = readUTF(); break;
                    case -1: break;
                    default:
                        // a record: its sync time as a stamp, or the record itself
                        if (readBoolean()) {
                            value = new Stamp(tag, header.version >= 12 ? readLong() : readInt());
                        } else if (header.version >= 3) {
                            value = readObject(header, parser);
                        } else {
                            value = parser.getObject(tag, readGuid());
                        }
                        break;
                }
            }
            properties[i] = new Object[] { key, value };
        }
        return properties;
    }

    /** Same as {@link #readByte()}. */
    public byte readByteValue() {
        return readByte();
    }

    /** Same as {@link #readShort()}. */
    public short readShortValue() {
        return readShort();
    }

    /** Same as {@link #readInt()}. */
    public int readIntValue() {
        return readInt();
    }

    /** Same as {@link #readLong()}. */
    public long readLongValue() {
        return readLong();
    }

    /** Same as {@link #readString()}. */
    public String readNullableUtf() {
        return readString();
    }

    /** Same as {@link #readString()}. */
    public String readUtf() {
        return readString();
    }

    /** Same as {@link #readDate()}. */
    public Date readNullableDate() {
        return readDate();
    }

    /** Same as {@link #readObject(CacheRecord, MessageParser)}. */
    public SyncRecord readReference(CacheRecord header, MessageParser parser) {
        return readObject(header, parser);
    }

    /** Same as {@link #readRecord(CacheRecord, ItemList4, boolean)}. */
    public ItemList4 readInto(CacheRecord header, ItemList4 list, boolean content) {
        return readRecord(header, list, content);
    }

    /** Same as {@link #readRecord(CacheRecord, ItemList4, boolean)}. */
    public ItemList4 readList(CacheRecord header, ItemList4 list, boolean content) {
        return readRecord(header, list, content);
    }

    /** Same as {@link #readByte()}. */
    public byte nextByte() {
        return readByte();
    }

    /** Same as {@link #readBoolean()}. */
    public boolean nextBoolean() {
        return readBoolean();
    }

    /** Same as {@link #readInt()}. */
    public int nextInt() {
        return readInt();
    }

    /** Same as {@link #readString()}. */
    public String nextString() {
        return readString();
    }

    /** Same as {@link #readGuid()}. */
    public Guid nextGuid() {
        return readGuid();
    }

    /** Same as {@link #readObject(CacheRecord, MessageParser)}. */
    public SyncRecord nextObject(CacheRecord header, MessageParser parser) {
        return readObject(header, parser);
    }

    /** The stream this reader reads. */
    public InputStream getStream() {
        return this.in;
    }

    /** Gives back a type byte already read, then the rest of the stream. */
    static final class TypedInput extends InputStream {
        private final InputStream rest;
        private int first;

        TypedInput(byte type, InputStream rest) {
            this.first = type & 0xff;
            this.rest = rest;
        }

        public int read() throws IOException {
            if (this.first >= 0) {
                int b = this.first;
                this.first = -1;
                return b;
            }
            return this.rest.read();
        }

        public int read(byte[] b, int off, int len) throws IOException {
            if (len == 0) {
                return 0;
            }
            if (this.first >= 0) {
                b[off] = (byte) read();
                return 1;
            }
            return this.rest.read(b, off, len);
        }

        public int available() throws IOException {
            return this.rest.available() + (this.first >= 0 ? 1 : 0);
        }
    }

    // lets checked exceptions pass through methods that declare none
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
