package unnamed;

public final class TrackInfoCommand extends FormItem {
}
