package unnamed;

public final class SettingsEditAction extends FormItem {
}
