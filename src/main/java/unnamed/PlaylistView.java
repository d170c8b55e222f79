package unnamed;

public final class PlaylistView extends Action {
}
