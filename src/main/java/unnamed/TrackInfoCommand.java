package unnamed;

/**
 * The option that shows a track's details: its title, its artist and its length.
 */
public class TrackInfoCommand extends FormItem {

    private final Track2 track;

    public TrackInfoCommand(Track2 track, int index) {
        super(MidletApp.getInstance().getConfig().getString((short) 421), 8, index);
        this.track = track;
    }

    public final void onActivate() {
        StringBuffer text = new StringBuffer();
        if (track.getPrimaryArtistName() != null) {
            text.append(track.getPrimaryArtistName()).append('\n');
        }
        int seconds = track.getTotalTime();
        if (seconds > 0) {
            text.append(seconds / 60).append(':');
            if (seconds % 60 < 10) {
                text.append('0');
            }
            text.append(seconds % 60);
        }
        AlertDialog details = new AlertDialog(track.getDisplayText(), text.toString(), getScreen());
        MidletApp.getInstance().getCommands().show(details);
    }
}
