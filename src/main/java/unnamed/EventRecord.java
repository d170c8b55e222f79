package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * A record that carries an event (a log stamp, a search result): the record
 * header followed by the fields of the subclass.
 */
public abstract class EventRecord extends SyncRecord implements Codes {

    /**
     * @return whether the event is kept in the record store
     */
    public boolean isPersistent() {
        return true;
    }

    /** The code of the event (a Codes key), or null. */
    private Short eventId;

    /** The primary flag of the event's code (from the events table). */
    private byte primary;

    /** The limit of the event, from its source or the configured default. */
    private short limit;

    /** The size of the event, from its source or the configured default. */
    private short size;

    /** The parameters of the event, as key and value pairs, or null. */
    private Object[][] properties;

    public void readRecord(CacheRecord header, InputStream in) {
        super.readRecord(header, in);
        DataReader2 reader = new DataReader2(in);
        this.eventId = reader.readBoolean() ? new Short(reader.readShort()) : null;
        this.primary = reader.readByte();
        this.limit = reader.readShort();
        this.size = reader.readShort();
        this.properties = reader.readProperties(header, getRecordStore());
        readExtra(in);
    }

    public void writeRecord(CacheRecord header, RecordWriter writer) throws IOException {
        super.writeRecord(header, writer);
        writer.writeBoolean(this.eventId != null);
        if (this.eventId != null) {
            writer.writeShort(this.eventId.shortValue());
        }
        writer.writeByte(this.primary);
        writer.writeShort(this.limit);
        writer.writeShort(this.size);
        writer.writeProperties(header, this.properties, false);
        writeExtra(writer);
    }

    /** Sets the code of the event. */
    public final void setEventId(Short eventId) {
        this.eventId = eventId;
    }

    /** Sets the primary flag of the event. */
    public final void setPrimary(byte primary) {
        this.primary = primary;
    }

    /** Gets the primary flag of the event. */
    public final byte getPrimary() {
        return this.primary;
    }

    /** Sets the limit of the event. */
    public final void setLimit(short limit) {
        this.limit = limit;
    }

    /** Gets the limit of the event. */
    public final short getLimit() {
        return this.limit;
    }

    /** Sets the size of the event. */
    public final void setSize(short size) {
        this.size = size;
    }

    /** Gets the size of the event. */
    public final short getSize() {
        return this.size;
    }

    /** Appends key and value pairs to the parameters of the event (null adds nothing). */
    public void mergeProperties(Object[][] params) {
        this.properties = ArrayUtil.concat(this.properties, params);
    }

    /** Gets the parameters of the event, as key and value pairs. */
    public Object[][] getExtraParams() {
        return this.properties;
    }

    /** Codes: the code of the event (a link's kind, in a story's text). */
    public final Short getCommandKey() {
        return this.eventId;
    }

    /** Codes: the parameters of the event. */
    public final Object[][] getOptions() {
        return getExtraParams();
    }

    /** Codes: the limit of the event. */
    public final short getAnchor() {
        return this.limit;
    }

    /** Codes: the size of the event. */
    public final short getPadding() {
        return this.size;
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
