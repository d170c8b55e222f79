package unnamed;

/**
 * The action of the form that asks before opening the help pages in the
 * browser: the first option opens them, the other one goes back.
 */
public final class ScreenSwitchTask extends FormItem {

    private final SessionForm form;

    /**
     * @param form the form
     */
    public ScreenSwitchTask(SessionForm form) {
        this.form = form;
    }

    /**
     * Open the help pages, or go back to the screen the form was opened from.
     */
    public final void onActivate() {
        MidletApp app = MidletApp.getInstance();
        MenuScreen target = SessionForm.getTarget(form);
        if (SessionForm.getPanel(form).getFocusIndex() == 0) {
            app.getParentListener().handleRequest(app.openResource(AppSettings.helpPath, false), target);
        } else {
            app.getCommands().switchScreen(target);
        }
    }
}
