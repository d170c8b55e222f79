package unnamed;

/**
 * Action that ends the program, e.g. after its local data was wiped.
 */
public final class AppAction extends FormItem {

    private final MidletApp app;

    /**
     * @param app the program to end
     */
    public AppAction(MidletApp app) {
        this.app = app;
    }

    /**
     * End the program.
     */
    public final void onActivate() {
        app.destroyApp();
    }
}
