package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * The TrackID search request (record type 81) that {@link SearchRequest} puts
 * to "trackidsearch": the ids of the recognised track.
 */
public class SearchRequestBuilder extends SyncRecord {

    public static final byte TYPE = 81;

    private String trackId;

    private String trackCode;

    private String trackNote;

    private String trackExtra;

    public byte getType() {
        return TYPE;
    }

    public void readRecord(CacheRecord header, InputStream in) {
        super.readRecord(header, in);
        DataReader2 reader = new DataReader2(in);
        trackId = reader.readString();
        trackCode = reader.readString();
        trackNote = reader.readString();
        trackExtra = reader.readString();
    }

    public void writeRecord(CacheRecord header, RecordWriter writer) throws IOException {
        super.writeRecord(header, writer);
        writer.writeNullableUtf(trackId);
        writer.writeNullableUtf(trackCode);
        writer.writeNullableUtf(trackNote);
        writer.writeNullableUtf(trackExtra);
    }

    /** @param trackId the id of the track */
    public final void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    /** @param trackCode the code of the track */
    public final void setTrackCode(String trackCode) {
        this.trackCode = trackCode;
    }

    /** @param trackNote the note of the track */
    public final void setTrackNote(String trackNote) {
        this.trackNote = trackNote;
    }

    /** @param trackExtra the extra data of the track */
    public final void setTrackExtra(String trackExtra) {
        this.trackExtra = trackExtra;
    }

    /**
     * @return the request as the bytes of its record
     */
    public final byte[] build() {
        return toBytes();
    }
}
