/*
 * Requests the address resolved from the "serverchallenge" config variable, with no body, a
 * priority of 10 and a retry count of 8. Running it opens the reply stream, drains it and closes
 * it.
 */
package unnamed;

import java.io.InputStream;

public final class ChallengeRequest extends HttpRequest2 {
    public ChallengeRequest() {
        setPriority(10);
    }

    public final String getContentType() {
        return AppContext.getInstance().getConfig().resolveVariables("serverchallenge");
    }

    /** The URL of the server challenge; same as {@link #getContentType()}. */
    public final String getUrl() {
        return getContentType();
    }

    public final byte[] getBody() {
        return null;
    }

    // Reads the whole reply and discards it.
    public final void runTask() {
        try {
            InputStream response = null;
            try {
                response = openStream();
                while(response.read() != -1) {
                    ;
                }
            } finally {
                // The null check covers openStream throwing before response was assigned, and
                // close still runs when a read fails.
                if (response != null) {
                    response.close();
                }
            }
        } catch (Throwable thrown) {
            // rethrow never returns normally, so this throw only satisfies the compiler; a checked
            // exception such as IOException leaves runTask as it was thrown, without being
            // declared.
            throw rethrow(thrown);
        }
    }

    public final byte getRetryCount() {
        return 8;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
