package unnamed;

/**
 * A screen that can be shown on top of another one and goes back to it when closed.
 */
public interface Screen {

    /** Sets the screen to go back to. */
    void setOwnerScreen(MenuScreen owner);
}
