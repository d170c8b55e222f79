package unnamed;

/**
 * The details option of a track in a list (see TrackInfoCommand).
 */
public final class TrackChoice extends TrackInfoCommand {

    public TrackChoice(Track2 track, int index) {
        super(track, index);
    }
}
