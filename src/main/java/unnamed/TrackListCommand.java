package unnamed;

public final class TrackListCommand extends FormItem {
}
