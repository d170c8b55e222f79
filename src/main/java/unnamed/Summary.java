package unnamed;

/**
 * The option of a download that takes it out of its list, else out of the download queue (its
 * download stops).
 */
public final class Summary extends FormItem {

    private final ItemBase queue;
    private final DownloadRequest request;

    /**
     * @param queue   the list of the download, or null for the download queue
     * @param request the download to take out
     */
    public Summary(ItemBase queue, DownloadRequest request) {
        super(MidletApp.getInstance().getConfig().getString((short) 317), null, 1, 0);
        this.queue = queue;
        this.request = request;
    }

    public final void onActivate() {
        if (queue == null && request != null) {
            Language.getInstance().remove(request);
        } else if (queue != null && request != null) {
            synchronized (queue.getLock()) {
                queue.removeMatching(request);
            }
            queue.onChange(queue, (byte) 2, null);
        }
    }

    public final boolean isPopup() {
        return true;
    }
}
