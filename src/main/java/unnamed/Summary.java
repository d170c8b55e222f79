package unnamed;

public final class Summary extends FormItem {
}
