package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * A catalogue entry with releases (an artist): its record label, genre, popularity,
 * counts and playing time, and the releases themselves. Subclasses read and write
 * their own fields in readFrom / writeTo / loadAttributes and name their record type
 * with getTypeCode.
 */
public abstract class CatalogItem extends ScreenItem {

    private String label;
    private String tone;
    private int depth;
    private int size;
    private int height;
    private int count;
    private long timestamp;
    private Track[] tracks;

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

    /** Reads the entry from the stream. */
    public void readFrom(CacheRecord header, InputStream in) {
        super.readRecord(header, in);
        DataReader2 reader = new DataReader2(in);
        label = reader.readNullableUtf();
        tone = reader.readNullableUtf();
        depth = reader.readInt();
        size = reader.readInt();
        height = reader.readInt();
        count = reader.readInt();
        timestamp = reader.readLong();
        int n = reader.readInt();
        if (n >= 0) {
            Track[] releases = new Track[n];
            for (int i = 0; i < n; i++) {
                releases[i] = (Track) reader.readObject(header, getRecordStore());
            }
            tracks = releases;
        }
    }

    /** Writes the entry to the stream. */
    public void writeTo(CacheRecord header, RecordWriter writer) throws IOException {
        super.writeRecord(header, writer);
        writer.writeNullableUtf(label);
        writer.writeNullableUtf(tone);
        writer.writeInt(depth);
        writer.writeInt(size);
        writer.writeInt(height);
        writer.writeInt(count);
        writer.writeLong(timestamp);
        if (tracks == null) {
            writer.writeInt(-1);
        } else {
            writer.writeInt(tracks.length);
            for (int i = 0; i < tracks.length; i++) {
                writer.writeObject(header, tracks[i]);
            }
        }
    }

    /** Reads the entry from the server's XML form. */
    public void loadAttributes(CacheRecord header, XmlResponseParser parser) {
        super.readXmlAttributes(header, parser);
        label = parser.readString("label");
        tone = parser.readString("genre");
        depth = parser.readInt("popularity");
        size = parser.readInt("releaseCount");
        height = parser.readInt("totalTime");
        count = parser.readInt("trackCount");
        timestamp = parser.readLong("timestamp");
    }

    /** Forgets the releases read so far. */
    public void clear() {
        tracks = null;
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
        return tracks;
    }

    /** Returns the number of releases. */
    public final int getAlbumCount() {
        return tracks != null ? tracks.length : size;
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

    /** Returns the number of releases the server counts. */
    public final int getSize() {
        return size;
    }

    /** Returns the total playing time in seconds. */
    public final int getHeight() {
        return height;
    }

    /** Returns the number of tracks. */
    public final int getCount() {
        return count;
    }

    /** Returns the time of the entry's last change. */
    public final long getTimestamp() {
        return timestamp;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
