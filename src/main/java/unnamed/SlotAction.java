package unnamed;

public final class SlotAction extends FormItem {
}
