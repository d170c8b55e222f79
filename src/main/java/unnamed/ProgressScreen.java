package unnamed;

/**
 * The "please wait" dialog shown over a screen while the next one is being made.
 */
public final class ProgressScreen extends AlertDialog {

    /** Makes the dialog with its title and text, over the current screen. */
    public ProgressScreen(String title, String text, MenuScreen current) {
        super(title, text, current);
        setCancellable(false);
    }
}
