package unnamed;

public final class ActionHandler extends FormItem {

    public final void onActivate2() {
        int panelSelected = DownloadPrompt.getPanel(this.owner).getSelectedIndex();
        int currentState =
                DownloadPrompt.currentState();
        if (panelSelected == 0) {
            int choiceMade = 0;
            if (currentState == DownloadPrompt.defaultValue()
                    && DownloadPrompt.getIndex(this.owner) != 0) {
                choiceMade = DownloadPrompt.OPTION_YES;
            } else {
                choiceMade = DownloadPrompt.OPTION_NO;
            }
            AppSettings config =
                    MidletApp.getInstance().getConfig();
            config.a((byte) 0x01);
            MidletApp.getInstance().getConfig()
                    .e_5();
            MidletApp.getInstance().getConfig()
                    .a(Boolean.FALSE);
            DownloadPrompt prompt =
                    new DownloadPrompt(
                    DownloadPrompt.getParent(this.owner),
                    DownloadPrompt.getMode(this.owner),
                    this.owner.handler,
                    DownloadPrompt.getMediaSource(this.owner),
                    choiceMade);
            MidletApp.getInstance().getCommands()
                    .b(  prompt);
        } else if (panelSelected == 1) {
            AppSettings config =
                    MidletApp.getInstance().getConfig();
            config.a((byte) 0x00);
            MidletApp.getInstance().getConfig()
                    .e_5();
            if (currentState != DownloadPrompt.defaultValue()) {
                MidletApp.getInstance().getConfig()
                        .a(false);
                AppSettings cfg =
                        MidletApp.getInstance().getConfig();
                cfg.a((Boolean) null);
                RoamingCheckTask task =
                        new RoamingCheckTask();
                MidletApp.getInstance().getTaskQueue()
                        .a(  task);
                MidletApp.getInstance().getCommands().b(
                        DownloadPrompt.getParent(this.owner));
                if (this.owner.handler != null) {
                    MidletApp.getInstance().getParentListener()
                            .a(this.owner.handler,
                            DownloadPrompt.getParent(this.owner));
                }
                if (DownloadPrompt.getMediaSource(this.owner) != null) {
                    MidletApp.getInstance().getTaskQueue()
                            .a(  DownloadPrompt.getMediaSource(this.owner));
                }
            } else {
                MidletApp.getInstance().getConfig()
                        .a(Boolean.TRUE);
                DownloadPrompt prompt =
                        new DownloadPrompt(
                        DownloadPrompt.getParent(this.owner),
                        DownloadPrompt.getMode(this.owner),
                        this.owner.handler,
                        DownloadPrompt.getMediaSource(this.owner));
                MidletApp.getInstance().getCommands()
                        .b(  prompt);
            }
        } else if (panelSelected == 2) {
            Callback cb = new Callback(this.owner);
            MidletApp.getInstance().getCommands()
                    .b(  cb);
        }
    }

    public ActionHandler(DownloadPrompt owner) {
        this.owner = owner;
    }

    private final DownloadPrompt owner;

}
