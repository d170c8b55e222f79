/*
 * Persists a type-28 record, version 1, pairing a Track2 with an int post-download action. The
 * public constructor creates a fresh type-12 track from the shared store with action 0. readRecord
 * and writeRecord must stay in step: after the superclass fields comes the track object, then the
 * int. XML loading fills the same two fields from the "track" and "postDownloadAction" attributes.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class TrackDownloadEntry extends PersistentItem {

    private Track2 track;
    private int postDownloadAction;

    // Default constructor
    public TrackDownloadEntry() {
        // The new track is created with a null id.
        this((Track2) SyncRecord.getStore().create((byte) 12, null), 0);
    }

    // Constructor with track and action
    private TrackDownloadEntry(Track2 track, int action) {
        this.track = track;
        postDownloadAction = action;
    }

    // Type 28 = track download
    public final byte getType() {
        return 28;
    }

    // Read from binary stream
    public final void readRecord(CacheRecord cache, InputStream in) {
        super.readRecord(cache, in);
        DataReader2 reader = new DataReader2(in);
        track = (Track2) reader.readObject(cache, track);
        // Read after the track, matching the order writeRecord uses.
        postDownloadAction = reader.readInt();
    }

    // Write to binary stream
    public final void writeRecord(CacheRecord cache, RecordWriter out) throws IOException {
        super.writeRecord(cache, out);
        out.writeObject(cache, track);
        out.writeInt(postDownloadAction);
    }

    // Read from XML attributes
    public final void readXmlAttributes(CacheRecord cache, XmlResponseParser parser) {
        super.readXmlAttributes(cache, parser);
        track = (Track2) parser.readObject("track");
        postDownloadAction = parser.readInt("postDownloadAction");
    }

    // Version 1
    public final int getVersion() {
        return 1;
    }
}
