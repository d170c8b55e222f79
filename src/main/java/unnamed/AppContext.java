package unnamed;

/**
 * Access to the program core.
 *
 * @see MidletApp
 */
public final class AppContext {

    private AppContext() {
    }

    /**
     * @return the program core
     */
    public static MidletApp getInstance() {
        return MidletApp.getInstance();
    }
}
