package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * A catalogue entry with releases (an artist): a record list whose items are its
 * releases ({@link Track}), with its record label, genre, popularity and playing time.
 * Subclasses read and write their own fields in readFrom / writeTo / loadAttributes and
 * name their record type with getTypeCode.
 */
public abstract class CatalogItem extends ItemList4 {

    private String label;
    private String tone;
    private int depth;
    private int height;
    private long timestamp;

    /** Returns the record type of this entry. */
    public abstract byte getTypeCode();

    /** Sets the guid of the entry's image. */
    public abstract void setImageGuid(Guid guid);

    /** Sets the list of the entry's tracks. */
    public abstract void setImage(ListModel tracks);

    /** Returns the code of this entry's kind, sent with its requests. */
    public abstract Short getSortOrder();

    /** Returns the key / entry pairs sent with this entry's requests. */
    public abstract Object[][] getPropertyPairs();

    public byte getType() {
        return getTypeCode();
    }

    public Short getErrorCode() {
        return getSortOrder();
    }

    public Object[][] getExtraParams() {
        return getPropertyPairs();
    }

    /** Returns the format version of this entry's own fields. */
    public int getVersionCode() {
        return 1;
    }

    /** Returns the record store this entry is read from and written to. */
    public final MessageParser getCache() {
        return getRecordStore();
    }

    public final void readRecord(CacheRecord header, InputStream in) {
        readFrom(header, in);
    }

    public final void writeRecord(CacheRecord header, RecordWriter writer) throws IOException {
        writeTo(header, writer);
    }

    public final void readXmlAttributes(CacheRecord header, XmlResponseParser parser) {
        loadAttributes(header, parser);
    }

    /** The items are releases. */
    public SyncRecord[] createArray(int n) {
        return new Track[n];
    }

    /** Reads the entry from the stream: the release list, then the entry's fields. */
    public void readFrom(CacheRecord header, InputStream in) {
        super.readRecord(header, in);
        DataReader2 reader = new DataReader2(in);
        label = reader.readNullableUtf();
        tone = reader.readNullableUtf();
        depth = reader.readInt();
        height = reader.readInt();
        timestamp = reader.readLong();
    }

    /** Writes the entry to the stream. */
    public void writeTo(CacheRecord header, RecordWriter writer) throws IOException {
        super.writeRecord(header, writer);
        writer.writeNullableUtf(label);
        writer.writeNullableUtf(tone);
        writer.writeInt(depth);
        writer.writeInt(height);
        writer.writeLong(timestamp);
    }

    /** Reads the entry from the server's XML form. */
    public void loadAttributes(CacheRecord header, XmlResponseParser parser) {
        super.readXmlAttributes(header, parser);
        label = parser.readString("label");
        tone = parser.readString("genre");
        depth = parser.readInt("popularity");
        height = parser.readInt("totalTime");
        timestamp = parser.readLong("timestamp");
    }

    /** Forgets the releases read so far. */
    public void clear() {
        clearItems();
    }

    /** Returns the entry's name. */
    public final String getName() {
        return getDisplayText();
    }

    /** Sets the image shown for the entry. */
    public final void setImage(Guid imageGuid) {
        setImageGuid(imageGuid);
    }

    /** Sets the list of the entry's tracks. */
    public final void setTracks(ListModel trackList) {
        setImage(trackList);
    }

    /** Whether the entry has been read from the store or the server. */
    public final boolean isLoaded() {
        return isOpen();
    }

    /** Returns the entry's releases, or null when not read. */
    public final Track[] getTracks() {
        return (Track[]) toArray();
    }

    /** Returns the number of releases. */
    public final int getAlbumCount() {
        return getCount();
    }

    /** Returns the record label. */
    public final String getLabel() {
        return label;
    }

    /** Returns the genre. */
    public final String getTone() {
        return tone;
    }

    /** Returns the popularity rank. */
    public final int getDepth() {
        return depth;
    }

    /** Returns the total playing time in seconds. */
    public final int getHeight() {
        return height;
    }

    /** Returns the time of the entry's last change. */
    public final long getTimestamp() {
        return timestamp;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
