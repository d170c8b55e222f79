package unnamed;

/**
 * A playlist's page: who made it, the choice to download all its tracks, and the tracks.
 * Opening it asks the server for the playlist if it is not loaded yet.
 */
public final class PlaylistView extends Folder {

    private final ImageTile tracks;

    /**
     * @param tracks   the list node of the playlist's tracks
     * @param editable whether the member may change the playlist (the callers show others' playlists)
     */
    public PlaylistView(ImageTile tracks, boolean editable) {
        super(null, ((ItemImpl2) tracks.getContent()).getText(), false, 0);
        this.tracks = tracks;
        setItems(new SyncRecord[] {tracks.getContent()});
    }

    /** The page's title: the playlist's. */
    public String getName() {
        return ((ItemImpl2) tracks.getContent()).getText();
    }

    public ItemScreen2 createContainer() {
        ItemScreen2 container = super.createContainer();
        ItemImpl2 playlist = (ItemImpl2) tracks.getContent();
        if (playlist.getOwnerName() != null) {
            container.appendLabel(playlist.getOwnerName());
        }
        container.appendItem(new TrackQueueJob(tracks, 0));
        container.addComponent(tracks);
        MidletApp.getInstance().getTaskQueue().submit(SendTask.create(playlist, container));
        return container;
    }
}
