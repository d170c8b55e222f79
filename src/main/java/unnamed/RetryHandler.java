package unnamed;

/**
 * Runs the current action again when a request asked for a retry.
 */
public final class RetryHandler {

    private RetryHandler() {
    }

    /**
     * @param retry true to run the current action again on the current screen
     */
    public static void handleRetry(boolean retry) {
        if (retry) {
            MidletApp app = MidletApp.getInstance();
            app.handle(app.getCurrentTask(), MainCanvas.getCurrentScreen());
        }
    }
}
