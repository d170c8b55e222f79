package unnamed;

/**
 * The notice shown to a member without premium access in place of a premium feature;
 * choosing it opens the subscription offer.
 */
public final class ActionCommand extends FormItem {

    private final Short key;

    public ActionCommand(Short key) {
        super(MidletApp.getInstance().getDataStore().getProfile().isOnline()
                ? MidletApp.getInstance().getConfig().getString((short) 330)
                : MidletApp.getInstance().getConfig().getString((short) 331), 8, 0);
        this.key = key;
    }

    public final Short getCommandKey() {
        return key;
    }

    public final void onActivate() {
        FormRequest offer = new FormRequest(getScreen(),
                MidletApp.getInstance().getPrefsStore().getPriceText(),
                MidletApp.getInstance().getCurrentScreen(), 1);
        MidletApp.getInstance().getCommands().show(offer);
    }
}
