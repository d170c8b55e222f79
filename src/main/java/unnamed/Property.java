package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * One setting of the property set (/properties, or an override from the
 * server): its id, the index it has in the settings, and its value as text.
 */
public final class Property extends SyncRecord {
    private int key;
    private String value;

    /** The record type of a property. */
    public final byte getType() {
        return 68;
    }

    /** Reads the id and the value. */
    public final void readRecord(CacheRecord header, InputStream in) {
        super.readRecord(header, in);
        DataReader2 reader = new DataReader2(in);
        this.key = reader.readInt();
        this.value = reader.readString();
    }

    /** Writes the id and the value. */
    public final void writeRecord(CacheRecord header, RecordWriter writer) throws IOException {
        super.writeRecord(header, writer);
        writer.writeInt(this.key);
        writer.writeNullableUtf(this.value);
    }

    /** Reads the id and the value from an XML reply. */
    public final void readXmlAttributes(CacheRecord header, XmlResponseParser parser) {
        super.readXmlAttributes(header, parser);
        this.key = parser.readInt("key");
        this.value = parser.readString("value");
    }

    /** The id of the setting: its index in the settings. */
    public final int getKey() {
        return this.key;
    }

    /** Same as {@link #getKey()}. */
    public final int getPropertyType() {
        return this.key;
    }

    /** Sets the id of the setting. */
    public final void setKey(int key) {
        this.key = key;
    }

    /** The value as text. */
    public final String getValue() {
        return this.value;
    }

    /** Sets the value. */
    public final void setValue(String value) {
        this.value = value;
    }
}
