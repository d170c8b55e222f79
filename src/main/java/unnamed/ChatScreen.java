package unnamed;

/**
 * The dialog shown while a TrackID lookup runs; its CloseDialogAction closes it and
 * cancels the lookup.
 */
public final class ChatScreen extends AlertDialog {

    private boolean closed;

    private final CloseDialogAction closeAction;

    public ChatScreen(String message, MenuScreen next) {
        super(message, next);
        closeAction = new CloseDialogAction(this);
        addTask(closeAction);
    }

    /** Sets the lookup that closing the dialog cancels. */
    final void setTask(SearchRequest task) {
        closeAction.pendingTask = task;
    }

    /** Whether the member closed the dialog. */
    public final boolean isClosed() {
        return closed;
    }

    /** Marks the given dialog as closed or open. */
    static boolean markClosed(ChatScreen screen, boolean closed) {
        screen.closed = closed;
        return closed;
    }

    /** Closes the dialog on top of the screen stack. */
    static void closeCurrent() {
        MenuScreen current = MainCanvas.getActiveScreen();
        if (current instanceof Alert2) {
            ((Alert2) current).close();
        }
    }
}
