package unnamed;

import java.io.InputStream;

import javax.microedition.io.HttpConnection;

/**
 * A fetch: link from another program: gets the record at the link's address (the
 * link with http: in front) by GET, stores it, and ends the fetch that
 * {@link Context#isFetching()} tells of, whatever the outcome.
 */
public final class FetchLinkTask extends RegistrationTask {

    /** The address, http:... */
    private final String url;

    private final MessageFactory parser = new MessageFactory(false);

    /**
     * @param url the address, http:...
     */
    public FetchLinkTask(String url) {
        super(true, false);
        this.url = url;
    }

    public final void runTask() {
        try {
            fetch();
        } catch (Throwable t) {
            setError(t);
            throw rethrow(t);
        }
    }

    private void fetch() throws Exception {
        HttpTransfer transfer = null;
        InputStream in = null;
        try {
            transfer = HttpTransfer.create("GET", url, false, -1L, -1L, null, null, null, -1L, 32768, true);
            transfer.connect(30000, 30000);
            if (transfer.getResponseCode() != HttpConnection.HTTP_OK) {
                throw new HttpResponseException("Response not 200 OK");
            }
            in = transfer.getInputStream();
            SyncRecord record = parser.readMessage(in);
            if (record != null) {
                MidletApp.getInstance().getRegistry().storeItem(record, false);
            }
        } finally {
            Context.getInstance().setFetching(false);
            if (in != null) {
                in.close();
            }
            if (transfer != null) {
                transfer.close();
            }
        }
    }

    /** The fetched record is stored as it comes: nothing to undo. */
    public final boolean handleRequest(SyncRecord record) {
        return true;
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
