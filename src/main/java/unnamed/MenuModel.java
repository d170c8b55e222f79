package unnamed;

/**
 * The model of the download queue screen: one row for each download request of the queue.
 */
public final class MenuModel extends CompositeNode {

    /**
     * @param queue the download queue and player
     */
    public MenuModel(Language queue) {
        super(queue);
    }

    /** Makes the row of a download request. */
    public final ListItem createChild(SyncRecord data) {
        return new DownloadItem(null, (DownloadRequest) data);
    }

    /** Makes an array of rows. */
    public final ListItem[] newChildArray(int len) {
        return new DownloadItem[len];
    }
}
