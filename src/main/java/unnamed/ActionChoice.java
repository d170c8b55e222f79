package unnamed;

/**
 * The settings menu's choice that leaves the settings alone and goes on with the
 * action the menu was opened for.
 */
public final class ActionChoice extends FormItem {

    private final FormItem action;

    public ActionChoice(FormItem action) {
        super(MidletApp.getInstance().getConfig().getString((short) 68), 8, 0);
        this.action = action;
    }

    public final void onActivate() {
        if (action != null) {
            MidletApp.getInstance().getParentListener().handle(action, getScreen());
        }
    }
}
