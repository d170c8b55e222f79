package unnamed;

public final class TrackEditHandler extends FormItem {
}
