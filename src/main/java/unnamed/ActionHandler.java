/*
 * Handles the chosen command of a DownloadPrompt by branching on which panel entry of the owner is
 * selected. Entry 0 stores mode 1, clears the download flag and opens a new prompt that carries a
 * yes or no choice. Entry 1 stores mode 0 and then either resumes the flow, returning to the
 * parent screen and replaying the handler and media source, or sets the download flag and opens a
 * prompt without a choice. Entry 2 shows a Callback for the owner, and any other index does
 * nothing.
 */
package unnamed;

public final class ActionHandler extends FormItem {

    /** Runs the action when the command is chosen. */
    public final void onActivate() {
        applySelectedOption();
    }

    public final void applySelectedOption() {
        int panelSelected = DownloadPrompt.getPanel(this.owner).getSelectedIndex();
        int currentState =
                DownloadPrompt.currentState();
        if (panelSelected == 0) {
            int choiceMade = 0;
            // OPTION_YES is chosen only when the current state equals the default and the owner's
            // index is non-zero. For example, state equal to the default with index 2 gives YES,
            // while index 0 or a different state gives NO.
            if (currentState == DownloadPrompt.defaultValue()
                    && DownloadPrompt.getIndex(this.owner) != 0) {
                choiceMade = DownloadPrompt.OPTION_YES;
            } else {
                choiceMade = DownloadPrompt.OPTION_NO;
            }
            // Mode 1 is set and saved before the download flag is cleared and the new prompt is
            // shown.
            MidletApp.getInstance().getConfig().setMode((byte) 0x01);
            MidletApp.getInstance().getConfig()
                    .saveSettings();
            MidletApp.getInstance().getConfig()
                    .setDownloadFlag(Boolean.FALSE);
            // The new prompt reuses the owner's parent, mode, handler and media source, and adds
            // the choice as a fifth argument.
            DownloadPrompt prompt =
                    new DownloadPrompt(
                    DownloadPrompt.getParent(this.owner),
                    DownloadPrompt.getMode(this.owner),
                    this.owner.handler,
                    DownloadPrompt.getMediaSource(this.owner),
                    choiceMade);
            MidletApp.getInstance().getCommands()
                    .show(  prompt);
        } else if (panelSelected == 1) {
            MidletApp.getInstance().getConfig().setMode((byte) 0x00);
            MidletApp.getInstance().getConfig()
                    .saveSettings();
            // A state other than the default resumes the flow: pause and override are cleared, a
            // roaming check is queued and the parent screen is shown again.
            if (currentState != DownloadPrompt.defaultValue()) {
                MidletApp.getInstance().getConfig()
                        .setPaused(false);
                MidletApp.getInstance().getConfig().setOverrideFlag(null);
                MidletApp.getInstance().getTaskQueue()
                        .enqueue(new RoamingCheckTask());
                MidletApp.getInstance().getCommands().show(
                        DownloadPrompt.getParent(this.owner));
                // The parent listener is called only when the owner has a handler, and the media
                // source is queued only when it is non-null.
                if (this.owner.handler != null) {
                    MidletApp.getInstance().getParentListener()
                            .handle(this.owner.handler,
                            DownloadPrompt.getParent(this.owner));
                }
                if (DownloadPrompt.getMediaSource(this.owner) != null) {
                    MidletApp.getInstance().getTaskQueue()
                            .enqueue(  DownloadPrompt.getMediaSource(this.owner));
                }
            } else {
                // When the state equals the default, the download flag is set and the
                // four-argument constructor builds a prompt that carries no choice.
                MidletApp.getInstance().getConfig()
                        .setDownloadFlag(Boolean.TRUE);
                DownloadPrompt prompt =
                        new DownloadPrompt(
                        DownloadPrompt.getParent(this.owner),
                        DownloadPrompt.getMode(this.owner),
                        this.owner.handler,
                        DownloadPrompt.getMediaSource(this.owner));
                MidletApp.getInstance().getCommands()
                        .show(  prompt);
            }
        } else if (panelSelected == 2) {
            MidletApp.getInstance().getCommands()
                    .show(new Callback(this.owner));
        }
    }

    /**
     * The owner is read on every activation, so it must not be null.
     */
    public ActionHandler(DownloadPrompt owner) {
        this.owner = owner;
    }

    private final DownloadPrompt owner;

}
