package unnamed;

/**
 * The command of a running search: picked by the member while the search runs, it cancels
 * the search; run when the search has finished, it shows the results.
 */
public final class TrackListCommand extends FormItem {

    private final TrackListScreen screen;

    /** The search request, set by the screen once it is made. */
    ItemDetailForm form;

    public TrackListCommand(TrackListScreen screen) {
        super(MidletApp.getInstance().getConfig().getString((short) 384), 3, 0);
        this.screen = screen;
    }

    public final void onActivate() {
        if (form != null && form.getState() == 4) { // completed
            screen.handleAction(getType());
        } else {
            TrackListScreen.setBusyFlag(screen, true);
            if (form != null) {
                form.cancel();
            }
            TrackListScreen.unloadSelf(screen);
        }
    }
}
