package unnamed;

/**
 * The command of a download prompt once the user has accepted data use: it goes back to the screen
 * the prompt was opened from and runs the command that asked for the prompt.
 */
public final class StateController extends FormItem {

    private final DownloadPrompt prompt;

    private final FormItem handler;

    private final MenuScreen parent;

    public StateController(DownloadPrompt prompt, FormItem handler, MenuScreen parent) {
        super();
        this.prompt = prompt;
        this.handler = handler;
        this.parent = parent;
        setScreen(parent);
    }

    /** Goes back to the screen and runs the waiting command. */
    public final void onActivate() {
        if (this.parent != null) {
            MidletApp.getInstance().getDisplayManager().showScreen(this.parent);
        }
        if (this.handler != null) {
            MidletApp.getInstance().getParentListener().handle(this.handler, this.parent);
        }
    }
}
