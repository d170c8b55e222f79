package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

public final class SearchScreen extends ItemList4
        implements Cursor {

    public final byte getType() {
        return (byte) 0x21;
    }

    public final SyncRecord[] createArray(int count) {
        return SyncRecord.getStore().createArray((byte) 0, count);
    }

    public final void readRecord(CacheRecord record,
            InputStream in) {
        super.readRecord(record, in);
        DataReader2 r = new DataReader2(in);
        this.exactMatch = r.readBoolean();
        this.searchTerm = r.readString();
        SyncRecord[] array = this.toArray();
        if (array == null) return;
        this.resultsOne.setItems(new Vector());
        this.resultsThree.setItems(new Vector());
        this.resultsTwo.setItems(new Vector());
        this.resultsFour.setItems(new Vector());
        for (int i = 0; i < array.length; i++) {
            if (array[i] instanceof Track2) {
                this.resultsOne.appendItem(array[i], false);
            } else if (array[i] instanceof Artist) {
                this.resultsThree.appendItem(array[i], false);
            } else if (array[i] instanceof Track) {
                this.resultsTwo.appendItem(array[i], false);
            } else if (array[i] instanceof ItemImpl2) {
                this.resultsFour.appendItem(array[i], false);
            }
        }
        this.resultsOne.setOpen(true);
        this.resultsOne.onChange(this.resultsOne,
                (byte) 0x05, this.resultsOne);
        this.resultsThree.setOpen(true);
        this.resultsThree.onChange(this.resultsThree,
                (byte) 0x05, this.resultsThree);
        this.resultsTwo.setOpen(true);
        this.resultsTwo.onChange(this.resultsTwo,
                (byte) 0x05, this.resultsTwo);
        this.resultsFour.setOpen(true);
        this.resultsFour.onChange(this.resultsFour,
                (byte) 0x05, this.resultsFour);
    }

    public final void writeRecord(CacheRecord record,
            RecordWriter out) throws IOException {
        super.writeRecord(record, out);
        out.writeBoolean(this.exactMatch);
        out.writeNullableUtf(this.searchTerm);
    }

    public final void readXmlAttributes(
            CacheRecord record, XmlResponseParser parser) {
        super.readXmlAttributes(record, parser);
        this.exactMatch =
                parser.readBoolean("exactMatch");
        this.searchTerm =
                parser.readString("searchTerm");
    }

    public final boolean isEnabled() {
        return this.exactMatch;
    }

    public final void setEnabled(boolean exactMatch) {
        this.exactMatch = exactMatch;
    }

    public final void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    public final ListModel getStartBounds() {
        return this.resultsOne;
    }

    public final void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public final String getDataName() {
        String encoding = null;
        String text = null;
        if (this.searchTerm != null) {
            try {
                encoding = "UTF-8";
                text = UrlEncoder.encode(this.searchTerm, encoding);
            } catch (
                    UnsupportedEncodingException e1) {
                try {
                    encoding = System
                            .getProperty("microedition.encoding");
                    text = UrlEncoder.encode(
                            this.searchTerm, encoding);
                } catch (UnsupportedEncodingException e2) {
                    encoding = null;
                    text = this.searchTerm;
                }
            }
        }
        String url = new StringBuffer()
                .append("Search?text=")
                .append(text)
                .append("&type=")
                .append(this.searchType)
                .toString();
        if (encoding != null) {
            url = new StringBuffer()
                    .append(url)
                    .append("&enc=")
                    .append(encoding)
                    .toString();
        }
        return url;
    }

    public final TrackList snapshot() {
        return this.resultsTwo;
    }

    public final SettingsItem2 getThirdResults() {
        return this.resultsThree;
    }

    private boolean exactMatch;
    private byte state2 = 0;
    private String searchTerm;
    private String searchType;
    private ListModel resultsOne =
            new ListModel();
    private TrackList resultsTwo =
            new TrackList();
    private SettingsItem2 resultsThree =
            new SettingsItem2();
    private PayloadRecord resultsFour =
            new PayloadRecord();


    /** Cursor: the result list, see getStartBounds(). */
    public final ListModel getValues() { return getStartBounds(); }
}
