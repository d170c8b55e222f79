package unnamed;

public final class TrackCommand extends FormItem {
}
