package unnamed;

/**
 * An action that shows a given screen.
 */
public class Action2 extends Action {

    private final MenuScreen target;

    /**
     * @param target the screen to show
     */
    public Action2(MenuScreen target) {
        this("", target);
    }

    /**
     * @param title the label
     * @param target the screen to show
     */
    public Action2(String title, MenuScreen target) {
        super(title, null, 1, 0, (byte) 0);
        this.target = target;
    }

    /**
     * The action that goes back to a screen: a dialog's own choice, else a new action.
     *
     * @param screen the screen
     * @return the action
     */
    public static Choice wrap(MenuScreen screen) {
        if (screen instanceof AlertDialog) {
            return ((AlertDialog) screen).getChoice();
        }
        return new Action2(screen);
    }

    public void onActivate() {
        if (target != null) {
            MidletApp.getInstance().getCommands().switchScreen(target);
        }
    }

    public final boolean isLeaf() {
        return true;
    }
}
