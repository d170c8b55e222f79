/*
 * Runs one track search against the server. runTask posts a body built from the non-empty search
 * fields to trackidsearch, parses the reply, and keeps it when it is an EventRecord. The search
 * fields are fixed at construction, and getResult reads the outcome after the callback has been
 * told. A Choice can be attached with setListener and read back through getItem.
 */
package unnamed;

import java.io.InputStream;

public final class SearchRequest extends RequestTask
{
    private String trackId;
    private String trackCode;
    private String trackNote;
    private String trackExtra;
    private EventRecord result;
    private Choice listener;
    private SearchCallback callback;

    /**
     * Told when a TrackID search has ended, whether it found a track or not.
     */
    public interface SearchCallback {

        /**
         * @param status 0 when the search has ended
         */
        void onComplete(int status);
    }
    
    public final EventRecord getResult() {
        return this.result;
    }
    
    public SearchRequest(final String trackId, final String trackCode, final String trackNote, final String trackExtra) {
        super();
        this.listener = null;
        this.setPriority(10);
        this.trackId = trackId;
        this.trackCode = trackCode;
        this.trackNote = trackNote;
        this.trackExtra = trackExtra;
    }
    
    public final void runTask() {
        try {
            final HttpRequest request = new HttpRequest(MidletApp.getInstance().getDataFolder());
            this.setRequest(request);
            // The session key and value go in as raw parameters ahead of the body.
            request.addRawParam(this.getSessionKey());
            request.addRawParam(this.getSessionValue());
            request.setMethod("POST");
            // Builder type 81 is cast to SearchRequestBuilder. If the parser returns another
            // builder type, the cast throws, and the catch below still reports completion.
            final SearchRequestBuilder searchRequestBuilder = (SearchRequestBuilder)MidletApp.getInstance().getParser().createBuilder((byte)81);
            // Null or empty fields are left out of the body entirely.
            if (null != this.trackId && this.trackId.length() > 0) {
                searchRequestBuilder.setTrackId(this.trackId);
            }
            if (null != this.trackCode && this.trackCode.length() > 0) {
                searchRequestBuilder.setTrackCode(this.trackCode);
            }
            if (null != this.trackNote && this.trackNote.length() > 0) {
                searchRequestBuilder.setTrackNote(this.trackNote);
            }
            if (null != this.trackExtra && this.trackExtra.length() > 0) {
                searchRequestBuilder.setTrackExtra(this.trackExtra);
            }
            request.setBody(searchRequestBuilder.build());
            request.setUrl("trackidsearch");
            // -1 sets every bit of the flags byte.
            request.setFlags((byte)(-1));
            final HttpResponse response = this.sendRequest(null, request);
            InputStream body;
            // A null body leaves result as it was, and so does a parsed record of any other type.
            if ((body = response.getBody()) != null) {
                final SyncRecord record = MidletApp.getInstance().getParser().parseRecord(body);
                if (record instanceof EventRecord) {
                    this.result = (EventRecord)record;
                }
            }
        }
        catch (Throwable t) {
            if (this.getCallback() != null) {
                this.getCallback().onComplete(0);
            }
            return;
        }
        // Reached only when nothing threw. Both paths report 0, so only getResult shows whether a
        // track was found.
        if (this.getCallback() != null) {
            this.getCallback().onComplete(0);
        }
    }
    
    public final void setListener(final Choice listener) {
        this.listener = listener;
    }
    
    /**
     * @return the callback told when the search has ended, or null
     */
    public final SearchCallback getCallback() {
        return this.callback;
    }

    /**
     * @param callback the callback told when the search has ended
     */
    public final void setCallback(final SearchCallback callback) {
        this.callback = callback;
    }

    public final Choice getItem() {
        return this.listener;
    }
}
