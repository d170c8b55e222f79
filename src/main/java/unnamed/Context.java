package unnamed;

import java.io.IOException;

/**
 * The application's session context: whether it still waits for its first sync, whether a link
 * fetch runs, and the factor the session timeout grows by. A single record, read from the user
 * folder; the one instance is the download queue and player, {@link Language}.
 */
public abstract class Context extends ItemList4 {

    private boolean pending = false;

    private boolean fetching = false;

    private long pollFactor = 1;

    protected Context() {
    }

    /** @return the context: the download queue and player */
    public static Language getInstance() {
        return Language.getInstance();
    }

    /**
     * Reads the context from its file.
     *
     * @throws IOException if it can't be read
     */
    public final void load() throws IOException {
        try {
            MidletApp.getInstance().getRegistry().fetchResource(this);
        } catch (RuntimeException e) {
            throw new IOException(e.toString());
        }
    }

    /** @param pending true while the context waits for its first sync */
    public final void setPending(boolean pending) {
        this.pending = pending;
    }

    /** @param fetching true while a fetch link runs */
    public final void setFetching(boolean fetching) {
        this.fetching = fetching;
    }

    /** @return true while a fetch link runs */
    public final boolean isFetching() {
        return fetching;
    }

    /** @return the text shown when a fetch link comes while another runs */
    public final String getBusyMessage() {
        return MidletApp.getInstance().getConfig().getString((short) 302);
    }

    /**
     * @param subType the subtype of the fetch link, or null
     * @return the text shown while a fetch link runs
     */
    public final String getFetchMessage(String subType) {
        fetching = true;
        return MidletApp.getInstance().getConfig().getString((short) 301);
    }

    /** @return the factor the session timeout grows by */
    public final long getPollFactor() {
        return pollFactor;
    }
}
