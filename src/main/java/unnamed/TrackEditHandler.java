package unnamed;

/**
 * The profile editor's choice of the member's signature track: lists the tracks the
 * member features and, once one is picked, shows it (and its cover) in the editor.
 */
public final class TrackEditHandler extends FormItem {

    private final TrackScreen screen;
    private final Profile profile;

    /**
     * @param screen  the profile editor
     * @param profile the member's profile
     * @param entry   the menu entry the editor was opened from
     */
    public TrackEditHandler(TrackScreen screen, Profile profile, MenuEntryItem entry) {
        super(MidletApp.getInstance().getConfig().getString((short) 306), 8, 0);
        this.screen = screen;
        this.profile = profile;
    }

    public final void onActivate() {
        ListModel tracks = profile.getCustomerTrackSet();
        SyncRecord[] records = tracks != null ? tracks.toArray() : null;
        if (records == null || records.length == 0) {
            AlertDialog none = new AlertDialog(MidletApp.getInstance().getConfig().getString((short) 343), screen);
            MidletApp.getInstance().getCommands().show(none);
            return;
        }
        ItemScreen2 list = new ItemScreen2(getLabel(), records.length);
        for (int i = 0; i < records.length; i++) {
            if (records[i] instanceof Track2) {
                list.appendItem(new Pick((Track2) records[i]));
            }
        }
        MidletApp.getInstance().getCommands().show(list);
    }

    /** One track of the list: picking it makes it the signature track. */
    private final class Pick extends FormItem {

        private final Track2 track;

        Pick(Track2 track) {
            super(track.getDisplayText(), 8, 0);
            this.track = track;
        }

        public final void onActivate() {
            screen.setTrackGuid(track.getOwner());
            MidletApp.getInstance().getCommands().switchScreen(screen);
        }
    }
}
