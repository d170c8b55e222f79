/*
 * A search record of type 0x21 that holds a search term, an exact-match flag and a search type,
 * and sorts its items into four result lists. readRecord and readXmlAttributes restore the flag
 * and the term. writeRecord stores them after the superclass data, in the order readRecord reads
 * them. getDataName builds the request path from the URL-encoded term and the search type.
 */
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
        // The flag is read before the term, matching the order writeRecord writes them, so a
        // change to one method must be made in the other as well.
        DataReader2 r = new DataReader2(in);
        this.exactMatch = r.readBoolean();
        this.searchTerm = r.readString();
        SyncRecord[] array = this.toArray();
        // With no items the method returns here, and the four lists keep their earlier contents.
        if (array == null) return;
        this.trackResults.setItems(new Vector());
        this.artistResults.setItems(new Vector());
        this.albumResults.setItems(new Vector());
        this.playlistResults.setItems(new Vector());
        for (int i = 0; i < array.length; i++) {
            // The classes are tested in this order, so each item goes to at most one list, and
            // items of other classes are not added anywhere.
            if (array[i] instanceof Track2) {
                this.trackResults.appendItem(array[i], false);
            } else if (array[i] instanceof Artist) {
                this.artistResults.appendItem(array[i], false);
            } else if (array[i] instanceof Track) {
                this.albumResults.appendItem(array[i], false);
            } else if (array[i] instanceof ItemImpl2) {
                this.playlistResults.appendItem(array[i], false);
            }
        }
        // After filling, each list is opened and notified with code 5, with itself as both source
        // and argument.
        this.trackResults.setOpen(true);
        this.trackResults.onChange(this.trackResults,
                (byte) 0x05, this.trackResults);
        this.artistResults.setOpen(true);
        this.artistResults.onChange(this.artistResults,
                (byte) 0x05, this.artistResults);
        this.albumResults.setOpen(true);
        this.albumResults.onChange(this.albumResults,
                (byte) 0x05, this.albumResults);
        this.playlistResults.setOpen(true);
        this.playlistResults.onChange(this.playlistResults,
                (byte) 0x05, this.playlistResults);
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

    /**
     * isEnabled and setEnabled read and write the exact-match flag.
     */
    public final boolean isEnabled() {
        return this.exactMatch;
    }

    public final void setEnabled(boolean exactMatch) {
        this.exactMatch = exactMatch;
    }

    public final void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    public final ListModel getTrackResults() {
        return this.trackResults;
    }

    public final void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    /**
     * UTF-8 is tried first, then the platform's microedition.encoding property. If both fail, the
     * raw term is used and the &enc parameter is left off. The result has the form
     * Search?text=<term>&type=<type>&enc=<encoding>.
     */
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

    public final TrackList getAlbumResults() {
        return this.albumResults;
    }

    public final SettingsItem2 getArtistResults() {
        return this.artistResults;
    }

    private boolean exactMatch;
    private byte state2 = 0;
    private String searchTerm;
    private String searchType;
    /**
     * The result lists are created along with the object and reused; readRecord only replaces
     * their contents.
     */
    private ListModel trackResults =
            new ListModel();
    private TrackList albumResults =
            new TrackList();
    private SettingsItem2 artistResults =
            new SettingsItem2();
    private PayloadRecord playlistResults =
            new PayloadRecord();


    /** Cursor: the result list, see getTrackResults(). */
    public final ListModel getValues() { return getTrackResults(); }
}
