package unnamed;

/**
 * A task that shows what a link from another program points at: it runs the item for the screen
 * that was active when the link came.
 */
public final class ShowScreenTask extends MessageHandler {

    private final Object event;

    private final MenuScreen screen;

    /**
     * @param event the item to run: a command, or a download whose details are shown
     * @param screen the active screen
     */
    public ShowScreenTask(Object event, MenuScreen screen) {
        this.event = event;
        this.screen = screen;
    }

    public final void runTask() {
        Choice choice = null;
        if (event instanceof Choice) {
            choice = (Choice) event;
        } else if (event instanceof DownloadItem) {
            choice = ((DownloadItem) event).getDetails();
        }
        if (choice != null) {
            MidletApp.getInstance().handle(choice, screen);
            if (choice instanceof Action) {
                ((Action) choice).runPending();
            }
        }
    }
}
