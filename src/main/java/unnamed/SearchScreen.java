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
        return SyncRecord.getStore().a((byte) 0, count);
    }

    public final void readRecord(CacheRecord record,
            InputStream in) {
        super.readRecord(record, in);
        DataReader2 r = new DataReader2(in);
        this.exactMatch = r.a_2();
        this.searchTerm = r.b();
        SyncRecord[] array = this.toArray();
        if (array == null) return;
        this.resultsOne.a(new Vector());
        this.resultsThree.a(new Vector());
        this.resultsTwo.a(new Vector());
        this.resultsFour.a(new Vector());
        for (int i = 0; i < array.length; i++) {
            if (array[i] instanceof Track2) {
                this.resultsOne.a_16(array[i]);
            } else if (array[i] instanceof Artist) {
                this.resultsThree.a_16(array[i]);
            } else if (array[i] instanceof Track) {
                this.resultsTwo.a_16(array[i]);
            } else if (array[i] instanceof ItemImpl2) {
                this.resultsFour.a_16(array[i]);
            }
        }
        this.resultsOne.b(true);
        this.resultsOne.a(this.resultsOne,
                (byte) 0x05, this.resultsOne);
        this.resultsThree.b(true);
        this.resultsThree.a(this.resultsThree,
                (byte) 0x05, this.resultsThree);
        this.resultsTwo.b(true);
        this.resultsTwo.a(this.resultsTwo,
                (byte) 0x05, this.resultsTwo);
        this.resultsFour.b(true);
        this.resultsFour.a(this.resultsFour,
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

}
