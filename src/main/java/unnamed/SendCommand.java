package unnamed;

/**
 * The send command of the recommendation dialog: takes the friends the member picked and
 * asks for the text to send them; with no friend picked it says so.
 */
public final class SendCommand extends FormItem {

    private final ConfirmCommand owner;

    public SendCommand(ConfirmCommand owner) {
        super(MidletApp.getInstance().getConfig().getString((short) 116), 1, 0);
        this.owner = owner;
    }

    public final void onActivate() {
        SyncRecord[] picked = ConfirmCommand.getRequest(owner).getSelection();
        if (picked == null || picked.length == 0) {
            AlertDialog alert = new AlertDialog(MidletApp.getInstance().getConfig().getString((short) 333),
                    ConfirmCommand.getDialog(owner));
            MidletApp.getInstance().getCommands().show(alert);
            return;
        }
        Profile[] members = new Profile[picked.length];
        for (int i = 0; i < picked.length; i++) {
            members[i] = (Profile) picked[i];
        }
        ConfirmCommand.setMembers(owner, members);
        InputEntry entry = new InputEntry(ConfirmCommand.getTitle(), new SendTicketCommand(owner));
        owner.entry = entry;
        MidletApp.getInstance().getCommands().show(entry);
    }
}
