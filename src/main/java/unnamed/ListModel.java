package unnamed;

/**
 * A synced list of tracks (record type 14): the tracks of an artist, of a release or of a profile's set.
 */
public class ListModel extends ItemList4 implements RowCursor, Cursor {

    private Guid imageGuid;

    private String label;

    private String tone;

    private int depth;

    private int height;

    public ListModel() {
    }

    public byte getType() {
        return 14;
    }

    /** Creates an array of tracks. */
    public SyncRecord[] createArray(int size) {
        return new Track2[size];
    }

    /** Gets the GUID of the list. */
    public Guid getGuid() {
        return getOwner();
    }

    /** Gets the GUID of the list's image. */
    public final Guid getImageGuid() {
        return this.imageGuid;
    }

    /** Gets the name of the list's image (its GUID as text), or null. */
    public final String getImageUrl() {
        return this.imageGuid != null ? this.imageGuid.toString() : null;
    }

    /** Sets the GUID of the list's image. */
    public final void setImageGuid(Guid imageGuid) {
        this.imageGuid = imageGuid;
    }

    /** Sets the GUID of the list's image (same as setImageGuid). */
    public final void setImage(Guid imageGuid) {
        setImageGuid(imageGuid);
    }

    /** Appends a track; the listeners are told when notify is set. */
    public final void addTrack(Track2 track, boolean notify) {
        appendItem(track, notify);
    }

    /** Marks the list as loaded (open) or not. */
    public final void setLoaded(boolean loaded) {
        setOpen(loaded);
    }

    /** Tells the listeners of the list about a change. */
    public final void notifyListeners(SyncRecord source, byte event, Object data) {
        onChange(source, event, data);
    }

    /** Gets this list as the track list of its rows. */
    public final ListModel getItem() {
        return this;
    }

    /** Cursor: the tracks of the rows are this list's own. */
    public ListModel getValues() {
        return this;
    }

    /** Sets the record label of the tracks. */
    public final void setLabel(String label) {
        this.label = label;
    }

    /** Gets the record label of the tracks. */
    public final String getLabel() {
        return this.label;
    }

    /** Sets the genre tone of the tracks. */
    public final void setTone(String tone) {
        this.tone = tone;
    }

    /** Gets the genre tone of the tracks. */
    public final String getTone() {
        return this.tone;
    }

    /** Sets the popularity of the tracks. */
    public final void setDepth(int depth) {
        this.depth = depth;
    }

    /** Gets the popularity of the tracks. */
    public final int getDepth() {
        return this.depth;
    }

    /** Sets the playing time of the tracks. */
    public final void setHeight(int height) {
        this.height = height;
    }

    /** Gets the playing time of the tracks. */
    public final int getHeight() {
        return this.height;
    }

    /** Sets the number of tracks the server has for the list. */
    public final void setCount(int count) {
        setStoredCount(count);
    }

    /** Removes all the tracks of the list. */
    public final void clear() {
        clearItems();
    }

    /** Gets the time the list was last synced. */
    public final long getTimestamp() {
        return getLastModified();
    }
}
