package unnamed;

/**
 * A dialog shown for a moment or until its command is chosen.
 */
public interface Platform extends Owner {

    /**
     * @param label the label of the dialog's command
     */
    void setCommandLabel(String label);

    /**
     * @param screen the screen to show when the dialog closes
     */
    void setReturnScreen(MenuScreen screen);

    /**
     * @param timeout milliseconds to show the dialog
     */
    void setTimeout(int timeout);
}
