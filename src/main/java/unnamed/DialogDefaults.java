package unnamed;

/**
 * Defaults of the dialogs.
 */
public final class DialogDefaults {

    private DialogDefaults() {
    }

    /**
     * @return where a dialog's OK leads by default: back to the screen on display
     */
    public static Object getDefaultTarget() {
        return MainCanvas.getCurrentScreen();
    }
}
