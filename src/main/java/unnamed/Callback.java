package unnamed;

/**
 * The more-information page of the data-use prompt; OK goes back to the prompt.
 */
public final class Callback extends AlertDialog {

    /**
     * @param owner the prompt to go back to
     */
    public Callback(DownloadPrompt owner) {
        super(MidletApp.getInstance().getConfig().getString((short) 264),
                MidletApp.getInstance().getConfig().getString((short) 273), owner);
    }
}
