package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * A record that carries an event (a log stamp, a search result): the record
 * header followed by the fields of the subclass.
 */
public abstract class EventRecord extends SyncRecord {

    /**
     * @return whether the event is kept in the record store
     */
    public boolean isPersistent() {
        return true;
    }

    public void readRecord(CacheRecord header, InputStream in) {
        super.readRecord(header, in);
        readExtra(in);
    }

    public void writeRecord(CacheRecord header, RecordWriter writer) throws IOException {
        super.writeRecord(header, writer);
        writeExtra(writer);
    }

    /**
     * Reads the fields of the event after the record header.
     *
     * @param in the stream
     */
    public abstract void readExtra(InputStream in);

    /**
     * Writes the fields of the event after the record header.
     *
     * @param writer the writer
     */
    public abstract void writeExtra(RecordWriter writer) throws IOException;
}
