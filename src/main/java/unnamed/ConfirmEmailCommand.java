/*
 * Saves a confirmation email address to the app config and then shows an alert dialog carrying a
 * reconnect command for the same help screen, but only when the help screen's view passes
 * validation.
 */
package unnamed;

/**
 * Command that stores the confirmation email address and
 * shows a reconnect dialog.
 */
public final class ConfirmEmailCommand extends FormItem {

    private final HelpScreen helpScreen;

    public ConfirmEmailCommand(HelpScreen helpScreen) {
        super(MidletApp.getInstance().getConfig().getString((short)161),
              MidletApp.getInstance().getConfig().getString((short)161), 8, 0, (byte)0);
        this.helpScreen = helpScreen;
    }

    public final String getLabel() {
        return MidletApp.getInstance().getConfig().getString((short)222);
    }

    public final void onActivate() {
        // The stored email is used when it is non-empty; otherwise the address taken from the view
        // is saved.
        String email = helpScreen.store.getEmail();
        if(helpScreen.view.validate()) {
            MidletApp.getInstance().getConfig()
                    .setValue("confirmationEmailAddress",
                       email != null && email.length() > 0 ? email : helpScreen.view.getEmailValue());
            AlertDialog alert = new AlertDialog(MidletApp.getInstance().getConfig().getString((short)414), new ReconnectCommand(helpScreen));
            alert.setView(getView());
            // Open dialog!
            MidletApp.getInstance().getCommands().show(alert);
        }
    }

}
