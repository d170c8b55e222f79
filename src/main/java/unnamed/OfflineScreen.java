package unnamed;

/**
 * The command of an error screen that gives up on the network for now and goes to the home screen,
 * which shows what is stored on the phone.
 */
public final class OfflineScreen extends FormItem {

    private final MidletApp app;

    /** Makes the command for the application. */
    public OfflineScreen(MidletApp app) {
        this(app, null);
    }

    /** Makes the command for the application and the task that failed. */
    public OfflineScreen(MidletApp app, BackgroundTask2 failedTask) {
        super();
        this.app = app;
        setManager(failedTask);
    }

    /** Goes to the home screen. */
    public final void onActivate() {
        this.app.clearScreen();
        Folder home = this.app.getCurrentScreen();
        if (home != null) {
            this.app.getDisplayManager().showScreen(home.getOrCreateContainer(true));
        }
    }
}
