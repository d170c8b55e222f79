package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * One language of the {@link LanguageTable}: its code (as "en-GB") and its name.
 */
public final class LanguageEntry extends SyncRecord {
    private String code;
    private String name;

    /** The record type of a language entry. */
    public final byte getType() {
        return 50;
    }

    /** Reads the code and the name. */
    public final void readRecord(CacheRecord header, InputStream in) {
        super.readRecord(header, in);
        DataReader2 reader = new DataReader2(in);
        this.code = reader.readString();
        this.name = reader.readString();
    }

    /** Writes the code and the name. */
    public final void writeRecord(CacheRecord header, RecordWriter writer) throws IOException {
        super.writeRecord(header, writer);
        writer.writeNullableUtf(this.code);
        writer.writeNullableUtf(this.name);
    }

    /** Reads the code and the name from an XML reply. */
    public final void readXmlAttributes(CacheRecord header, XmlResponseParser parser) {
        super.readXmlAttributes(header, parser);
        this.code = parser.readString("code");
        this.name = parser.readString("name");
    }

    /** The language code. */
    public final String getCode() {
        return this.code;
    }

    /** Sets the language code. */
    public final void setCode(String code) {
        this.code = code;
    }

    /** The name of the language. */
    public final String getName() {
        return this.name;
    }

    /** Sets the name of the language. */
    public final void setName(String name) {
        this.name = name;
    }
}
