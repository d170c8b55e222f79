package unnamed;

/**
 * The subscription offer: shows the price and lets the member subscribe
 * (a SubscriptionStatusCommand on the member's order) or go back.
 */
public final class FormRequest extends BaseScreen {

    /**
     * @param parent    the screen to go back to
     * @param priceText the price of the subscription, as the server words it
     * @param next      what to show once the subscription is bought
     * @param mode      the subscription command's mode (1 subscribes)
     */
    public FormRequest(MenuScreen parent, String priceText, FormItem next, int mode) {
        super(MidletApp.getInstance().getConfig().getString((short) 228), priceText, "");
        setParentScreen(parent);

        Panel menu = createPanel();
        menu.addEntry(MidletApp.getInstance().getConfig().getString((short) 5), null);
        menu.addEntry(MidletApp.getInstance().getConfig().getString((short) 11), null);
        menu.setSelectedIndex(0);

        SubscriptionState state = new SubscriptionState(MidletApp.getInstance().getPrefsStore(), mode);
        FormItem content = new CompositeController(menu, new Choice[] {
            new SubscriptionStatusCommand(state, this, next), new ActionItem(parent)
        }, parent);
        setContent(content);
        setListener(MidletApp.getInstance().getParentListener());
    }
}
