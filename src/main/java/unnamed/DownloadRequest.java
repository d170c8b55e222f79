package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * An entry of the download queue: the files ({@link Resource}) of a track, a
 * release or a playlist. {@link DownloadTask} walks its files as an
 * Enumeration; a failure is kept on it until it is retried.
 */
public class DownloadRequest extends SyncRecord implements Enumeration {

    private final Vector items = new Vector();

    private String name;

    private String requestType;

    private int next;

    private Throwable error;

    public DownloadRequest() {
    }

    /**
     * @param name the name shown in the queue
     * @param requestType the kind of files, "audio" for tracks
     * @param items the files
     */
    public DownloadRequest(String name, String requestType, Resource[] items) {
        this.name = name;
        this.requestType = requestType;
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                this.items.addElement(items[i]);
            }
        }
    }

    /**
     * @return the name shown in the queue
     */
    public final String getName() {
        return name;
    }

    /**
     * @return the id of the request in the queue (its owner GUID)
     */
    public final Guid getGuid() {
        return getOwner();
    }

    /**
     * @return the kind of files, "audio" for tracks
     */
    public final String getRequestType() {
        return requestType;
    }

    /**
     * @param index the index of a file
     * @return the file ({@link Resource})
     */
    public final Object getItem(int index) {
        return items.elementAt(index);
    }

    public final boolean hasMoreElements() {
        return next < items.size();
    }

    public final Object nextElement() {
        return items.elementAt(next++);
    }

    /**
     * @return the number of files
     */
    public final int getFileCount() {
        return items.size();
    }

    /**
     * @return the number of files not yet downloaded
     */
    public final int getRemainingCount() {
        return items.size() - next;
    }

    /**
     * Reports the progress of the request to its listeners.
     */
    public final void execute() {
        onChange(this, (byte) 2, this);
    }

    /**
     * @return the failure of the request, or null
     */
    public final Throwable getException() {
        return error;
    }

    /**
     * Sets the failure of the request; null also starts its files again.
     *
     * @param error the failure, or null
     */
    public final void setException(Throwable error) {
        this.error = error;
        if (error == null) {
            next = 0;
        }
    }

    /**
     * @return the failure that stops the download, or null
     */
    public final Throwable getError() {
        return error;
    }

    /**
     * @param error the new failure, null to clear it
     */
    public final void setError(Throwable error) {
        this.error = error;
    }
}
