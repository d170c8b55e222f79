package unnamed;

public final class AlbumItem extends AlbumListItem {

    private String cachedTitle;     // Formatted album title
    private FormItem action;    // Cached page action

    public AlbumItem(Track album) {
        super(album);
        // Every new item marks the wrapped album as not loaded.
        album.setLoaded(false);
    }

    // Get label with year if applicable
    public final String getLabel() {
        // The track may be null until first use; it is then taken from the data object.
        if (track == null) {
            track = (Track) getDataObject();
        }
        
        // Build title with year
        if (null == cachedTitle) {
            // Built once and cached. For example, text "Live" with year 2004 gives "Live (2004)",
            // and a year of 0 or less adds nothing.
            StringBuffer buffer = new StringBuffer(track.getDisplayText());
            if (track.getReleaseYear() > 0) {
                buffer.append(" (").append(track.getReleaseYear()).append(")");
            }
            cachedTitle = buffer.toString();
        }
        
        return cachedTitle;
    }

    // Lazily created action
    public final Choice getAction() {
        if (action == null) {
            action = new PagedChoiceForm(this);
        }
        return action;
    }

    /** ListItem: choosing the row opens the release's page, see getAction(). */
    public final Choice getDetails() {
        return getAction();
    }

    // Create TrackItem from child entry
    public final ListItem createChild(SyncRecord entry) {
        return new TrackItem(((Cursor) getDataObject()).getValues(), getMode());
    }

    // Create array of TrackItem
    public final ListItem[] newChildArray(int length) {
        return new TrackItem[length];
    }
}
