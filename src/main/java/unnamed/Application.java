package unnamed;

/**
 * The program core as the download and friends screens see it: settings,
 * display, scheduler, stores and downloads.
 *
 * @see MidletApp
 */
public final class Application {

    private static final Application INSTANCE = new Application();

    private Application() {
    }

    /**
     * @return the application
     */
    public static Application getInstance() {
        return INSTANCE;
    }

    private static MidletApp app() {
        return MidletApp.getInstance();
    }

    /**
     * @return the settings and texts
     */
    public final AppSettings getSettings() {
        return app().getConfig();
    }

    /**
     * @return the screen manager that shows screens and dialogs
     */
    public final MainCanvas getDisplay() {
        return app().getCommands();
    }

    /**
     * @return the local task queue
     */
    public final TaskScheduler getScheduler() {
        return app().getTaskQueue();
    }

    /**
     * @return the user's data
     */
    public final UserData getDataStore() {
        return app().getDataStore();
    }

    /**
     * @return the manager of stored resources and track files
     */
    public final ResourceManager getDownloadManager() {
        return app().getRegistry();
    }

    /**
     * @return the handler of the screens' commands
     */
    public final Handler getController() {
        return app().getParentListener();
    }

    /**
     * @param action an action that opens a screen
     * @return true if the screen may be shown now
     */
    public final boolean acceptScreen(FormItem action) {
        return app().acceptScreen(action);
    }

    /**
     * The folder path that the files of downloaded tracks start with.
     *
     * @param part a download
     * @return the music folder's root URL and path
     */
    public final String getDownloadPrefix(Resource part) {
        ServerConfig folder = app().getMusicFolder();
        return new StringBuffer().append(folder.getRootUrl()).append(folder.getPath()).toString();
    }

    /**
     * Tell the user that some items could not be queued because their
     * subscription has expired.
     *
     * @param source the action that tried to queue them
     */
    public final void handleExpiredItems(FormItem source) {
        AppSettings config = getSettings();
        AlertDialog alert = new AlertDialog(config.getString((short) 61), source.getScreen());
        getDisplay().show(alert);
    }
}
