package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A list node over a synced track list (a release, a playlist, a search result...): its rows are the
 * tracks of the list, shown page by page, and the node gives the tracks to commands such as
 * "download all". A subclass that implements Page heads the screen of its list (ListItemNode).
 */
public class ListCommand extends PagedList {

    private int mode = 25;

    /** Makes the node of a list. */
    public ListCommand(SyncRecord source) {
        super(source);
    }

    /** Makes the node of a list sorted by a handler. */
    public ListCommand(SyncRecord source, Handler2 handler) {
        this(source);
        if (handler != null) {
            setSortOrder(handler);
        }
    }

    /** Makes the node of a list sorted by a handler, with rows of the given mode (row height). */
    public ListCommand(SyncRecord source, Handler2 handler, int mode) {
        this(source, handler);
        this.mode = mode;
    }

    /** Sets the handler that sorts and draws the rows. */
    public final void setRenderer(Handler2 renderer) {
        setSortOrder(renderer);
    }

    /** Sets the node used for the list: its record becomes the list shown. */
    public void setNode(SyncRecord record) {
        setDataObject(record);
    }

    /** Gets the list shown, as the cursor the rows are made from. */
    public final Object getCursor() {
        return getDataObject();
    }

    /** Gets the list shown. */
    public final SyncRecord getContent() {
        return getDataObject();
    }

    /** Gets the mode (row height) of the rows. */
    public final int getMode() {
        return this.mode;
    }

    /** Gets the tracks of the list, or null when it is not loaded. */
    public final SyncRecord[] getTracks() {
        return getSourceItems();
    }

    /** Tells whether the rows show the artist of each track: not for the tracks of one release. */
    public boolean showsArtist() {
        return !(getDataObject() instanceof Track);
    }

    /** Gets the icon of the node: none by default. */
    public Image getIcon() {
        return null;
    }

    /** Gets the number of rows. */
    public final int getItemCount() {
        return getChildCount();
    }

    /** Makes the row of a track. */
    public ListItem createChild(SyncRecord record) {
        ItemList4 list = getSource();
        return new MenuEntry(list instanceof ListModel ? (ListModel) list : null, this.mode);
    }

    public ListItem[] newChildArray(int len) {
        return new MenuEntry[len];
    }

    /** Gets the title of the list: its label. */
    public String getTitle() {
        return getLabel();
    }

    /** Gets the subtitle of the list: none by default. */
    public String getSubtitle() {
        return null;
    }

    public boolean isHeaderExpandable() {
        return isExpandable();
    }

    public boolean isHeaderSelectable() {
        return isSelectable();
    }

    /** Gets the animation of the header: none by default. */
    public ScrollAnimator getHolder() {
        return null;
    }

    /** Gets the media sources of the header: none by default. */
    public MediaSource[] getHeaderSources() {
        return null;
    }

    /** Gets the font of the header: the default one. */
    public Renderable getFont() {
        return null;
    }

    public boolean hasLayout() {
        return false;
    }

    public byte getLayout() {
        return 0;
    }
}
