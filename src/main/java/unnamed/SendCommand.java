package unnamed;

public final class SendCommand extends FormItem {
}
