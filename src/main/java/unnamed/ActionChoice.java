package unnamed;

public final class ActionChoice extends FormItem {
}
