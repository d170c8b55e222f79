/*
 * Chooses what to show when activated, based on the plan's subscription state and the current
 * mode, then pushes that alert if there is one. Two of the paths also queue a PurchaseTask, which
 * is given the display and the next screen.
 */
package unnamed;

public final class SubscriptionStatusCommand extends FormItem {
    private final SubscriptionState subscriptionState;
    private FormItem nextScreen;
    private MenuScreen display;

    public final void onActivate() {
        Alert2 action = null;
        // Only states 0 and 1 combined with modes 1 or 2 produce an action; every other
        // combination leaves action null, and nothing is pushed.
        switch(SubscriptionState.getPlan(this.subscriptionState).getSubscriptionState()) {
        case 0:
            if (SubscriptionState.getMode(this.subscriptionState) == 2) {
                AlertDialog warning;
                (warning = new AlertDialog(MidletApp.getInstance().getConfig().getString((short)61), MidletApp.getInstance().getConfig().getString((short)62), this.display)).setScreen(this.display);
                action = warning;
            } else if (SubscriptionState.getMode(this.subscriptionState) == 1) {
                Alert2 progress;
                (progress = new Alert2(MidletApp.getInstance().getConfig().getString((short)176))).setCancelable(false);
                progress.setAutoDismiss(false);
                PurchaseTask purchaseTask = new PurchaseTask(MidletApp.getInstance().getPrefsStore(), this.display, this.nextScreen, Codes.PURCHASE_ID);
                MidletApp.getInstance().getTaskQueue().enqueue(purchaseTask);
                action = progress;
            }
            break;
        case 1:
            // Both dates must exist; their texts are joined by one space and stored in the config
            // under the subscription.end.date key.
            if (MidletApp.getInstance().getPrefsStore().getStartDate() != null && MidletApp.getInstance().getPrefsStore().getEndDate() != null) {
                MidletApp.getInstance().getConfig().put("subscription.end.date", (new StringBuffer()).append(MidletApp.getInstance().getPrefsStore().getStartDate().getText()).append(" ").append(MidletApp.getInstance().getPrefsStore().getEndDate().getText()).toString());
            }

            if (SubscriptionState.getMode(this.subscriptionState) == 2) {
                Alert2 progress;
                (progress = new Alert2(MidletApp.getInstance().getConfig().getString((short)176))).setCancelable(false);
                progress.setAutoDismiss(false);
                // Same progress pattern as in state 0, except that the task is tagged with the
                // store id instead of the purchase id.
                PurchaseTask storeTask = new PurchaseTask(MidletApp.getInstance().getPrefsStore(), this.display, this.nextScreen, Codes.STORE_ID);
                MidletApp.getInstance().getTaskQueue().enqueue(storeTask);
                action = progress;
            } else if (SubscriptionState.getMode(this.subscriptionState) == 1) {
                AlertDialog info;
                (info = new AlertDialog("", MidletApp.getInstance().getConfig().getString((short)63), this.display)).setScreen(this.display);
                action = info;
            }
        }

        if (action != null) {
            MidletApp.getInstance().getCommands().push(action);
        }

    }

    public final boolean hasHelp() {
        return true;
    }

    public SubscriptionStatusCommand(SubscriptionState subscriptionState, MenuScreen display, FormItem nextScreen) {
        super(MidletApp.getInstance().getConfig().getString((short)5), MidletApp.getInstance().getConfig().getString((short)6), 4, 0, (byte)0);
        this.subscriptionState = subscriptionState;
        this.nextScreen = nextScreen;
        this.display = display;
    }
}
