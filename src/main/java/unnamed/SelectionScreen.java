package unnamed;

/**
 * A task that lets the user choose one of the commands a {@link MenuCommand} offers: it shows
 * them in the soft key menu of a dialog that goes back to the destination screen, and the chosen
 * command runs. With nothing to choose from, the destination command runs at once.
 */
public class SelectionScreen extends BackgroundTask {

    private final MenuCommand command;
    private final MenuScreen destinationScreen;
    private final FormItem destinationCommand;
    private final boolean autoSelect;
    private final Choice[] choices;
    private int visibleCount = -1;

    /**
     * @param command what offers the commands
     * @param destinationScreen the screen shown after the choice
     * @param destinationCommand the command run when there is nothing to choose
     * @param autoSelect true to run a single command without asking
     * @param choices the commands, or null to ask the command for them when the task runs
     * @param selectionEventArgument the code of the task (its error mapping)
     */
    public SelectionScreen(MenuCommand command, MenuScreen destinationScreen,
            FormItem destinationCommand, boolean autoSelect, Choice[] choices,
            Short selectionEventArgument) {
        this.command = command;
        this.destinationScreen = destinationScreen;
        this.destinationCommand = destinationCommand;
        this.autoSelect = autoSelect;
        this.choices = choices;
        setId(selectionEventArgument);
    }

    /** @param count the most commands offered; -1 for all */
    protected final void setVisibleCount(int count) {
        this.visibleCount = count;
    }

    public void runTask() {
        Choice[] list = choices != null ? choices : command.getChoices();
        int count = list == null ? 0 : list.length;
        if (visibleCount >= 0 && count > visibleCount) {
            count = visibleCount;
        }
        MidletApp app = MidletApp.getInstance();
        if (count == 0) {
            if (destinationCommand != null) {
                app.getParentListener().handle(destinationCommand, destinationScreen);
            }
            return;
        }
        if (count == 1 && autoSelect) {
            app.getParentListener().handle(list[0], destinationScreen);
            return;
        }
        Alert2 dialog = new Alert2(null, null, null, null);
        dialog.setScreen(destinationScreen);
        for (int i = 0; i < count; i++) {
            dialog.addAction(list[i]);
        }
        app.getCommands().show(dialog);
    }
}
