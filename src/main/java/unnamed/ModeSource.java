package unnamed;

/**
 * Gives the mode code that records sent to the server carry.
 */
public final class ModeSource {

    private ModeSource() {
    }

    /**
     * @return the application mode of the settings
     */
    public static byte getModeCode() {
        return MidletApp.getInstance().getConfig().getMode();
    }
}
