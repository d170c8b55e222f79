package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * A piece of text of a message or a story (record type 56): the text, whether it starts a new line,
 * and the event (a link) that activating it fires, if any.
 */
public class TextItem extends SyncRecord {

    private String text;

    private boolean lineBreak;

    private Codes event;

    public TextItem() {
    }

    public byte getType() {
        return 56;
    }

    /** Gets the text. */
    public final String getText() {
        return this.text;
    }

    /** Sets the text. */
    public final void setText(String text) {
        this.text = text;
    }

    /** Tells whether the text starts on a new line. */
    public final boolean isLineBreak() {
        return this.lineBreak;
    }

    /** Sets whether the text starts on a new line. */
    public final void setLineBreak(boolean lineBreak) {
        this.lineBreak = lineBreak;
    }

    /** Gets the event the text links to, or null for plain text. */
    public final Codes getEvent() {
        return this.event;
    }

    /** Called once the text was read with its message: it is then complete. */
    public final void onLoaded() {
        setOpen(true);
    }

    public void readRecord(CacheRecord record, InputStream in) {
        super.readRecord(record, in);
        DataReader2 reader = new DataReader2(in);
        this.text = reader.readNullableUtf();
        this.lineBreak = reader.readBoolean();
        Object linked = reader.readObject(record, getRecordStore());
        this.event = linked instanceof Codes ? (Codes) linked : null;
    }

    public void writeRecord(CacheRecord record, RecordWriter writer) throws IOException {
        super.writeRecord(record, writer);
        writer.writeNullableUtf(this.text);
        writer.writeBoolean(this.lineBreak);
        writer.writeObject(record, this.event instanceof SyncRecord ? (SyncRecord) this.event : null);
    }

    public void readXmlAttributes(CacheRecord record, XmlResponseParser parser) {
        super.readXmlAttributes(record, parser);
        this.text = parser.readString("text");
        this.lineBreak = parser.readBoolean("lineBreak");
        Object linked = parser.readObject("event");
        this.event = linked instanceof Codes ? (Codes) linked : null;
    }
}
