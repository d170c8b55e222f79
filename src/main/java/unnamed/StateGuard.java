package unnamed;

/**
 * The download command of a track, a track row or a list of tracks, and the base of the commands
 * that queue tracks ({@link TrackQueueJob}, {@link BlockedCheck}). Expired items are refused.
 */
public class StateGuard extends FormItem {

    /** The list of tracks to queue, if any. */
    protected Object queueItem;

    /** "release" or "playlist" for a list. */
    protected String mode;

    /** The title tag of the queued tracks. */
    protected String title;

    /** The subtitle tag of the queued tracks. */
    protected String subtitle;

    /** The track to queue, if one. */
    protected Track2 track;

    public StateGuard() {
        super();
    }

    /**
     * @param label the label of the command
     * @param depth the depth of the command
     */
    public StateGuard(String label, int depth) {
        super(label, 8, depth);
    }

    /**
     * @param track the track to queue
     * @param depth the depth of the command
     */
    public StateGuard(Track2 track, int depth) {
        this(MidletApp.getInstance().getConfig().getString((short) 311), depth);
        this.track = track;
    }

    /**
     * @param row the track row whose track is queued
     * @param depth the depth of the command
     */
    public StateGuard(TrackItem row, int depth) {
        this(MidletApp.getInstance().getConfig().getString((short) 311), depth);
        this.queueItem = row;
    }

    /**
     * Queues the track (of the row) for download, unless the subscription has expired; the
     * alert says it is queued, or that the queue is full.
     */
    public void onActivate() {
        Track2 item = track;
        if (item == null && queueItem instanceof TrackItem) {
            item = (Track2) ((TrackItem) queueItem).getDataObject();
        }
        if (item == null || !item.isDownloadable()) {
            return;
        }
        if (isExpiryEnforced() && item.isExpired()) {
            Application.getInstance().handleExpiredItems(this);
            return;
        }
        DownloadRequest request = Application.getInstance().getDownloadManager().createRequest(item, false,
                Application.getInstance().getSettings().isFreeCountriesOnly());
        if (request == null) {
            return;
        }
        Language queue = Language.getInstance();
        // refused when the queue is full or already holds the track
        String text = queue.add(request) || !queue.isFull() ? Language.getQueuedMessage("track")
                : Language.getQueueFullMessage();
        AlertDialog alert = new AlertDialog(null, text, getScreen());
        alert.setTimeout(2500);
        Application.getInstance().getDisplay().show(alert);
    }

    /**
     * @return true: expired items are never queued
     */
    public boolean isExpiryEnforced() {
        return true;
    }
}
