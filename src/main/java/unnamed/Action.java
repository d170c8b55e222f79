package unnamed;

/**
 * A form item that can carry a task to run when it is activated: the task that met a foreign
 * network or needed the user to sign in first.
 */
public class Action extends FormItem {

    private ScreenRequest request;

    private BackgroundTask2 task;

    public Action() {
        super();
    }

    public Action(String label, int itemType, int maxLength) {
        super(label, itemType, maxLength);
    }

    public Action(String title, String helpText, int itemType, int maxLength, byte flags) {
        super(title, helpText, itemType, maxLength, flags);
    }

    /**
     * @param request the task to run again when this action runs
     */
    public final void setRequest(ScreenRequest request) {
        this.request = request;
    }

    /**
     * @param task a task to run when this action runs
     */
    public final void addTask(BackgroundTask2 task) {
        this.task = task;
    }

    /**
     * Submits the tasks this action carries; called after the action ran.
     */
    public final void runPending() {
        BackgroundTask2 next = task;
        task = null;
        if (next != null) {
            MidletApp.getInstance().getTaskQueue().submit(next);
        }
        if (request instanceof BackgroundTask2) {
            BackgroundTask2 again = (BackgroundTask2) request;
            request = null;
            MidletApp.getInstance().getTaskQueue().submit(again);
        }
    }

    /** @return true if the last activation ran the action (it was not held for sign-in) */
    public boolean isShown() {
        return isValidated();
    }

    /** @return true if the action opens a level of its own */
    public boolean isTopLevel() {
        return !isLeaf();
    }
}
