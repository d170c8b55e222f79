package unnamed;

/**
 * An alert with an OK command. The object given with the text says what OK
 * does: a Choice is run through the application's handler, a MenuScreen is
 * shown again; with nothing the dialog just goes back to the screen below.
 */
public class AlertDialog extends Alert2 implements Platform {

    private Choice next;
    private Choice callback;
    private MenuScreen parentScreen;
    private Choice defaultItem;
    private final java.util.Vector tasks = new java.util.Vector();

    /** A dialog with a message and what OK leads to (a Choice or a MenuScreen). */
    public AlertDialog(String message, Object next) {
        this(null, message, next);
    }

    /** A dialog with a title, a message and what OK leads to (a Choice or a MenuScreen). */
    public AlertDialog(String title, String message, Object next) {
        super(title, message, null, null);
        setModal(true);
        if (next instanceof Choice) {
            this.next = (Choice) next;
            tasks.addElement(next);
        } else if (next instanceof MenuScreen) {
            setScreen((MenuScreen) next);
        }
        setOkLabel(MidletApp.getInstance().getConfig().getString((short) 5));
        setListener(new DialogHandler());
    }

    /** Same as setOkLabel: the label of the OK command. */
    public final void setCommandLabel(String label) {
        setOkLabel(label);
    }

    /** Same as setScreen: the screen to go back to. */
    public final void setReturnScreen(MenuScreen screen) {
        setScreen(screen);
    }

    /** The Choice that OK runs, or null. */
    public final Choice getChoice() {
        return next;
    }

    /** Same as setScreen: the screen to go back to. */
    public final void setParentScreen(MenuScreen screen) {
        this.parentScreen = screen;
        setScreen(screen);
    }

    /** Same as setScreen for callers that hold a Choice view. */
    public final void setView(Choice view) {
        if (view instanceof FormItem && ((FormItem) view).getScreen() != null) {
            setScreen(((FormItem) view).getScreen());
        } else if (view != null && this.next == null) {
            this.next = view; // (a dialog made with what OK runs keeps it)
        }
    }

    /** A Choice run after OK in addition to the main one. */
    public final void setCallback(Choice callback) {
        this.callback = callback;
    }

    /** The pending callback, or null when there is none. */
    public final Choice getCallback() {
        return callback;
    }

    /** The choice that OK runs when no other is set. */
    public final void setDefaultItem(Choice item) {
        this.defaultItem = item;
        if (this.next == null) {
            this.next = item;
        }
    }

    /** Adds a link command under the OK command. */
    public final void addLink(ItemLink link) {
        addItem(link);
    }

    /** Adds a further task (a button) to the dialog. */
    public final void addTask(Choice task) {
        tasks.addElement(task);
        addAction(task);
    }

    /** The first task of the dialog. */
    public final Choice getTask() {
        return tasks.isEmpty() ? null : (Choice) tasks.elementAt(0);
    }

    /** Runs a command as if the user had picked it in this dialog. */
    public final void dispatch(Choice choice) {
        dispatch(choice instanceof Item ? (Item) choice : null, this);
        if (!(choice instanceof Item) && choice != null) {
            close();
            MidletApp.getInstance().getParentListener().handle(choice, this);
        }
    }

    /** OK closes the dialog and runs the next choice; other commands run as picked. */
    private final class DialogHandler implements Handler {
        public void handle(Choice choice, MenuScreen screen) {
            if (screen == AlertDialog.this) {
                // the choice runs on the screen the dialog closes to, not on the closed dialog
                screen = getScreen() != null ? getScreen() : MainCanvas.getActiveScreen();
            }
            if (choice == TIMEOUT || choice == null || choice.getType() == 2 && !(choice instanceof FormItem)) {
                close();
                Choice run = next != null ? next : defaultItem;
                if (run != null) {
                    MidletApp.getInstance().getParentListener().handle(run, parentScreen != null ? parentScreen : screen);
                }
                if (callback != null) {
                    MidletApp.getInstance().getParentListener().handle(callback, screen);
                }
            } else {
                close();
                MidletApp.getInstance().getParentListener().handle(choice, screen);
            }
        }
    }
}
