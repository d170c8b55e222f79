package unnamed;

import java.io.IOException;

/**
 * A playlist (record type 10): a list of tracks made by a member, with the
 * member's name as its owner.
 */
public class ItemImpl2 extends ListModel {

    private Guid ownerGuid;
    private String ownerName;

    public byte getType() {
        return 10;
    }

    public void readHeader(CacheRecord header, DataReader2 reader) {
        super.readHeader(header, reader);
        ownerGuid = reader.readGuid();
        ownerName = reader.readNullableUtf();
    }

    public void writeHeader(CacheRecord header, RecordWriter writer) throws IOException {
        super.writeHeader(header, writer);
        writer.writeGuid(ownerGuid);
        writer.writeNullableUtf(ownerName);
    }

    public void readXmlAttributes(CacheRecord header, XmlResponseParser parser) {
        super.readXmlAttributes(header, parser);
        ownerGuid = parser.readBinaryString("ownerGuid");
        ownerName = parser.readString("ownerName");
    }

    /** Returns the nickname of the member who made this playlist. */
    public final String getOwnerName() {
        return ownerName;
    }

    /** Returns the number of tracks the playlist has. */
    public final int getItemCount() {
        return getCount();
    }

    /** Returns the number of the playlist's tracks that are loaded. */
    public final int getChildCount() {
        return getSize();
    }

    /** Returns the plain name of the playlist. */
    public final String getName() {
        return getDisplayText();
    }

    /** Returns the title the playlist was given, or null. */
    public final String getPreferredName() {
        LocalizedMessage title = getTitle();
        return title != null ? title.getMessage() : null;
    }

    /** Returns the plain name of the playlist. */
    public final String getDefaultName() {
        return getName();
    }

    /** Returns the text shown for the playlist: its title, else its name. */
    public final String getText() {
        String text = getPreferredName();
        if (text == null) {
            text = getDefaultName();
        }
        return text;
    }
}
