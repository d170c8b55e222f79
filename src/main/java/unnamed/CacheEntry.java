/*
 * Holds cache metadata (creation and expiry times, an entity tag, content length and type, a
 * validity limit and a location) and serializes it after CacheRecord's own fields. readFrom and
 * writeTo handle the fields in one fixed order, and the stream carries no field names, so a change
 * to one method must be mirrored in the other. getSerializedSize measures an entry by writing it
 * out in full.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

public final class CacheEntry extends CacheRecord {
    private long created;
    private long expires;
    private String etag;
    private long contentLength;
    private String contentType;
    private long validUntil;
    private String location;
    private TextBuffer dateBuffer;
    private Object dateLock = new Object();

    /**
     * A new entry has contentLength and validUntil at -1, expires at the current CacheRecord.now()
     * value, created at 0 and every string null.
     */
    public CacheEntry() {
        this.contentLength = -1;
        this.expires = CacheRecord.now();
        this.validUntil = -1;
    }

    public CacheEntry(InputStream in) {
        readFrom(in);
    }

    public final void readFrom(InputStream in) {
        super.readFrom(in);
        DataReader2 dataReader = new DataReader2(in);
        this.created = dataReader.readLong();
        this.expires = dataReader.readLong();
        this.etag = dataReader.readUTF();
        this.contentLength = dataReader.readLong();
        this.contentType = dataReader.readNullableUtf();
        this.validUntil = dataReader.readLong();
        this.location = dataReader.readNullableUtf();
    }

    public final void writeTo(OutputStream out) throws IOException {
        super.writeTo(out);
        RecordWriter recordWriter = new RecordWriter(out);
        recordWriter.writeLong(this.created);
        recordWriter.writeLong(this.expires);
        String eTag = this.etag;
        // With no tag set, a current date in the template's layout is written instead, because
        // readFrom reads this slot with readUTF rather than the nullable form; the etag field
        // itself stays null.
        if (eTag == null) {
            synchronized (this.dateLock) {
                if (null == this.dateBuffer) {
                    // Capacity 57 fits the 29-character template plus the 28 characters
                    // Date.toString() gives with a three-letter zone; later calls cut the buffer
                    // back to the template before appending.
                    this.dateBuffer = new TextBuffer(57);
                    this.dateBuffer.append("Wed, 02 Aug 2006 04:58:08 GMT");
                } else {
                    this.dateBuffer.setLength(29);
                }
                // rearranges Date.toString() output into the HTTP date layout of the template
                this.dateBuffer.append(new Date());
                // Each copyRange pairs a template position with the matching field of the date
                // text appended at offset 29: day name 0/29, day of month 5/37, month 8/33, year
                // 12/53, time 17/40, zone 26/49; setLength(29) then drops the appended text.
                this.dateBuffer.copyRange(0, this.dateBuffer, 29, 3);
                this.dateBuffer.copyRange(5, this.dateBuffer, 37, 2);
                this.dateBuffer.copyRange(8, this.dateBuffer, 33, 3);
                this.dateBuffer.copyRange(12, this.dateBuffer, 53, 4);
                this.dateBuffer.copyRange(17, this.dateBuffer, 40, 8);
                this.dateBuffer.copyRange(26, this.dateBuffer, 49, 3);
                this.dateBuffer.setLength(29);
                eTag = this.dateBuffer.toString();
            }
        }
        recordWriter.writeUTF(eTag);
        recordWriter.writeLong(this.contentLength);
        recordWriter.writeNullableUtf(this.contentType);
        recordWriter.writeLong(this.validUntil);
        recordWriter.writeNullableUtf(this.location);
    }

    public final int getSerializedSize() throws IOException {
        int size;
        synchronized (serializeBuffer) {
            serializeBuffer.reset();
            writeTo(serializeBuffer);
            size = serializeBuffer.size();
        }
        return size;
    }

    public final void setCreated(long value) {
        this.created = value;
    }

    public final void setContentType(String type) {
        this.contentType = type;
    }

    public final void setEtag(String tag) {
        this.etag = tag;
    }

    public final void setContentLength(long length) {
        this.contentLength = length;
    }

    public final void setExpires(long exp) {
        this.expires = exp;
    }
}
