package unnamed;

import java.io.InputStream;

/**
 * Task that triggers the login process for audio downloads.
 */
public final class AudioLoginTask extends HttpRequest2
{
    private HttpRequest request = null;

    public AudioLoginTask()
    {
        setPriority(4);
    }

    public final String getContentType()
    {
        return MidletApp.getInstance().getConfig()
               .resolveVariables("audiologin");
    }

    /** The URL of the audio login; same as {@link #getContentType()}. */
    public final String getUrl()
    {
        return getContentType();
    }

    public final byte[] getBody()
    {
        return new byte[0];
    }

    /**
     * Sends the login request by opening the URL and reading at most one byte. The content is
     * discarded, so only the request's side effects matter.
     */
    public final void runTask()
    {
        try {
            // Open the login URL and read a single byte
            InputStream in = null;
            final byte[] buffer = new byte[1];
            try {
                in = openStream();
                if (in != null) {
                    in.read(buffer);
                }
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        } catch (Throwable t) {
            // Rethrows checked throwables too, since runTask declares none.
            throw rethrow(t);
        }
    }

    public final Short getId()
    {
        return Codes.AUDIO_LOGIN_ID;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T
    {
        throw (T)thrown;
    }
}
