package unnamed;

/**
 * Watcher of a request made for an item.
 */
public interface Observer {

    /**
     * Called when the request fails.
     *
     * @param error the failure
     */
    void onError(Throwable error);

    /**
     * Set whether the screen must be shown again when the request is done.
     *
     * @param needsRedirect true to show it again
     */
    void setNeedsRedirect(boolean needsRedirect);
}
