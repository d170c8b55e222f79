package unnamed;

import java.io.InputStream;

/**
 * Fetches the URL read from the "roamingcheck" config value, discards the reply, and keeps
 * nothing.
 */
public final class RoamingCheckTask extends HttpRequest2
{
    public RoamingCheckTask() {
        // Priority 10 is fixed for every roaming check.
        setPriority(10);
    }

    public final String getContentType() {
        return MidletApp.getInstance().getConfig().getValue("roamingcheck");
    }

    /** The URL of the roaming check; same as {@link #getContentType()}. */
    public final String getUrl() {
        return getContentType();
    }

    /**
     * No body is sent.
     */
    public final byte[] getBody() {
        return null;
    }

    /**
     * The stream is closed in finally, even when reading fails. Any throwable, checked or not, is
     * rethrown unchanged.
     */
    public final void runTask() {
        InputStream in = null;
        try {
            try {
                in = this.openStream();
                // drain the response
                while (in.read() != -1) {}
            }
            finally {
                if (in != null) {
                    in.close();
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public final byte getRetryCount() {
        return 11;
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
