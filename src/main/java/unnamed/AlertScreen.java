package unnamed;

/**
 * A screen shown over the current one to tell the user something; it closes
 * by itself or through its commands (see Alert2 and AlertDialog).
 */
public abstract class AlertScreen extends MenuScreen {

    /** Adds a command button to the alert. */
    public abstract void addAction(Choice action);

    /** A modal alert stays until the user closes it. */
    public abstract void setModal(boolean modal);

    /** Whether the alert closes itself once a command has run. */
    public abstract void setAutoClose(boolean autoClose);

    /** The label of the command that closes the alert. */
    public abstract void setCloseText(String text);
}
