package unnamed;

public final class TrackChoice extends FormItem {
}
