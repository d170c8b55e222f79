package unnamed;

/**
 * Screen navigation helpers.
 */
public final class Navigation {

    private Navigation() {
    }

    /**
     * @return the screen to go back to: the one on display now
     */
    public static MenuScreen getBackTarget() {
        return MainCanvas.getCurrentScreen();
    }
}
