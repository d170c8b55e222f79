package unnamed;

/**
 * The option of a track row that opens the page of the track's artist; its label is the
 * artist's name.
 */
public final class TrackCommand extends FormItem {

    private final TrackItem row;

    public TrackCommand(TrackItem row, int index) {
        super(artistName(row), 8, index);
        this.row = row;
    }

    private static String artistName(TrackItem row) {
        SyncRecord record = row.getDataObject();
        return record instanceof Track2 ? ((Track2) record).getPrimaryArtistName() : null;
    }

    public final void onActivate() {
        SyncRecord record = row.getDataObject();
        if (record instanceof Track2) {
            MidletApp.getInstance().getParentListener().handle(new SyncRequest((Track2) record), getScreen());
        }
    }
}
