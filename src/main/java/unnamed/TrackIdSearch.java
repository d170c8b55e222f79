package unnamed;

/**
 * The TrackID lookup of a pnp: trackid/download link: while a dialog shows, SearchRequest posts the
 * ids of the recognised track to "trackidsearch"; the track the server sends back is then shown
 * (its page, from where it is got), or "No results found."
 */
public final class TrackIdSearch extends FormItem implements SearchRequest.SearchCallback {

    private final SearchRequest request;

    private ChatScreen dialog;

    /**
     * @param songGuid the GUID of the track, as text, or null
     * @param artistName the name of the artist as the link gives it (URL-encoded), or null
     * @param trackName the name of the track as the link gives it (URL-encoded), or null
     */
    public TrackIdSearch(String songGuid, String artistName, String trackName) {
        super(TextUtil.decode(trackName), null, 8, 0, (byte) 0);
        request = new SearchRequest(songGuid, null, TextUtil.decode(trackName), TextUtil.decode(artistName));
        request.setCallback(this);
    }

    public final void onActivate() {
        dialog = new ChatScreen(MidletApp.getInstance().getConfig().getString((short) 176), getScreen());
        dialog.setTask(request);
        MidletApp.getInstance().getCommands().show(dialog);
        scheduleTask(request);
    }

    public final void onComplete(int status) {
        if (dialog.isClosed()) {
            return;
        }
        dialog.close();
        Object[][] params = request.getResult() != null ? request.getResult().getExtraParams() : null;
        for (int i = 0; params != null && i < params.length; i++) {
            if (Codes.PARAM_OBJECT.equals(params[i][0]) && params[i][1] instanceof Track2) {
                MidletApp.getInstance().handle(new SyncRequest((Track2) params[i][1]), getScreen());
                return;
            }
        }
        MidletApp.getInstance().getCommands().show(
                new AlertDialog(MidletApp.getInstance().getConfig().getString((short) 312), getScreen()));
    }
}
