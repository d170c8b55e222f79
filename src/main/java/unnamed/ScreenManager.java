package unnamed;

/**
 * The static switches of the screen manager; the screen manager itself is the main canvas
 * ({@link MainCanvas}, what {@link MidletApp#getCommands()} returns).
 */
public final class ScreenManager {

    private ScreenManager() {
    }

    /**
     * Marks the main canvas as in front or not.
     *
     * @param active true when in front
     */
    public static void setActive(boolean active) {
        MainCanvas.setForeground(active);
    }
}
