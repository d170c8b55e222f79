package unnamed;

public final class ActionCommand extends FormItem {
}
