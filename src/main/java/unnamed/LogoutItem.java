package unnamed;

/**
 * My profile's logout row: opens the logout form (SettingsForm) over the screen it is on. Its
 * actions go on to the home menu as the program builds it at start (ShowMainMenuAction).
 */
public final class LogoutItem extends FormItem {

    public LogoutItem() {
        super(MidletApp.getInstance().getConfig().getString((short) 441), null, 8, 0, (byte) 0);
    }

    public final void onActivate() {
        MidletApp.getInstance().getCommands().enqueue(
                new SettingsForm(getScreen(), new ShowMainMenuAction(null, null, null)));
    }
}
