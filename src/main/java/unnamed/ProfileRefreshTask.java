package unnamed;

/**
 * Loads the rest of the resources in the background after the first part.
 */
public final class ProfileRefreshTask implements Runnable {

    /**
     * @see Resources#loadRest()
     */
    public final void run() {
        Resources.loadRest();
    }
}
