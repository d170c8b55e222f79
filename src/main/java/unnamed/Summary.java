package unnamed;

/**
 * The option of a download that takes it out of the download queue.
 */
public final class Summary extends FormItem {

    private final ItemBase queue;
    private final DownloadRequest request;

    /**
     * @param queue   the download queue
     * @param request the download to take out
     */
    public Summary(ItemBase queue, DownloadRequest request) {
        super(MidletApp.getInstance().getConfig().getString((short) 317), null, 1, 0);
        this.queue = queue;
        this.request = request;
    }

    public final void onActivate() {
        if (queue != null && request != null) {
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
