/*
 * Menu item that, under the lock of the shared Language list, moves a download request to just
 * before the first entry whose exception is null and clears the request's own exception. The list
 * then processes its events.
 */
package unnamed;

public final class QueueRemover extends FormItem {

    private DownloadRequest request;

    public QueueRemover(final DownloadItem parent, int position) {
        this((DownloadRequest) parent.getEntry(), 2);
    }

    private QueueRemover(final DownloadRequest request, int position) {
        super(MidletApp.getInstance().getConfig().getString((short) 319), null, 1,
                position);
        this.request = request;
    }

    public final void onActivate() {
        int index = 0;
        int newindex = 0;
        Language ds = Language.getInstance();
        synchronized (ds.getLock()) {
            if (ds.getSize() > 0) {
                // Used when no entry has a null exception, so the request goes to the end.
                newindex = ds.getSize() - 1;
                int count = 0;
                while (count < ds.getSize()) {
                    DownloadRequest candidate = (DownloadRequest) ds.getItem(count);
                    if (candidate.getException() == null) {
                        newindex = count;
                        index = ds.indexOfMatching(request.getGuid());
                        // Removing the request from a slot before the target shifts the target
                        // down by one. With [A, B, R, C] and C the first clean entry, index 2 is
                        // below 3, so R is reinserted at 2, just before C.
                        if (index < newindex) {
                            newindex--;
                        }
                        break;

                    }
                    count++;
                }
                ds.removeMatching(request);
                request.setException(null);
                ds.insertAt(request, newindex);
            }
        }
        ds.processEvents();
    }

    public final boolean isPopup() {
        return true;
    }
}
