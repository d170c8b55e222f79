package unnamed;

/**
 * Command that stores the confirmation email address and
 * shows a reconnect dialog.
 */
public final class ConfirmEmailCommand extends FormItem {

    private final HelpScreen inst;

    public ConfirmEmailCommand(HelpScreen regError2) {
        super(MidletApp.getInstance().getConfig().getString((short)161),
              MidletApp.getInstance().getConfig().getString((short)161), 8, 0, (byte)0);
        inst = regError2;
    }

    public final String getLabel() {
        return MidletApp.getInstance().getConfig().getString((short)222);
    }

    public final void onActivate() {
        String email = inst.store.getEmail();
        if(inst.view.validate()) {
            MidletApp.getInstance().getConfig()
                    .setValue("confirmationEmailAddress",
                       email != null && email.length() > 0 ? email : inst.view.getEmailValue());
            AlertDialog alert;
            (alert = new AlertDialog(MidletApp.getInstance().getConfig().getString((short)414), new ReconnectCommand(inst))).setView(getView());
            // Open dialog!
            MidletApp.getInstance().getCommands().show(alert);
        }
    }

}
