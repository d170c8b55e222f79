package unnamed;

/**
 * A row of the friends list that opens the screen where the member asks someone to be a
 * friend, by nickname or by phone number (a ContactEntry with its commands, an EntryHandler).
 */
public final class AddFriendItem extends FormItem {

    private final Short kind;

    /** @param kind Codes.BY_NAME or Codes.BY_MSISDN */
    public AddFriendItem(Short kind) {
        super(MidletApp.getInstance().getConfig().getString(Codes.BY_MSISDN.equals(kind) ? (short) 412 : (short) 103), 8, 0);
        this.kind = kind;
    }

    public final void onActivate() {
        EntryHandler commands = new EntryHandler(null, 0, kind, getView());
        ContactEntry entry = new ContactEntry(MidletApp.getInstance().getConfig().getString((short) 100), kind, null, commands);
        commands.setEntry(entry);
        MidletApp.getInstance().getCommands().show(entry);
    }
}
