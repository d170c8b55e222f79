package unnamed;

/**
 * The action of the settings form's edit page: leaves the page for the screen the
 * settings were opened from.
 */
public final class SettingsEditAction extends FormItem {

    private final MenuScreen parent;

    /**
     * @param form   the settings form whose edit page this acts for
     * @param parent the screen the settings were opened from
     */
    public SettingsEditAction(SettingsForm form, MenuScreen parent) {
        super();
        this.parent = parent;
    }

    public final void onActivate() {
        if (parent != null) {
            MidletApp.getInstance().getCommands().switchScreen(parent);
        }
    }
}
