package unnamed;

/**
 * The commands of the screen where the member asks someone to be a friend, by nickname
 * or by phone number: the send command (a SendMessageTask) and the way back.
 */
public class MemberScreen {

    private ContactEntry entry;
    private final Short kind;
    private final Choice view;
    private FormItem sendItem;

    /**
     * @param entry the screen with the name or number field
     * @param index the position of the send command on the screen
     * @param kind  Codes.BY_NAME or Codes.BY_MSISDN
     * @param view  where to go back to
     */
    public MemberScreen(ContactEntry entry, int index, Short kind, Choice view) {
        this.entry = entry;
        this.kind = kind;
        this.view = view;
    }

    /** Sets the screen of the commands, once it is made with them. */
    final void setEntry(ContactEntry entry) {
        this.entry = entry;
    }

    /** Returns the screen of the given commands. */
    static ContactEntry getMember(MemberScreen screen) {
        return screen.entry;
    }

    /** Returns where to go once the request is sent or dropped. */
    public final Choice getView() {
        return view;
    }

    /** Returns the command that sends the friend request. */
    public final FormItem getFormItem() {
        if (sendItem == null) {
            sendItem = new SendMessageTask(this);
        }
        return sendItem;
    }

    /** Returns the text that confirms a sent request, with the friend's name or number filled in. */
    public final String getConfirmText() {
        if (Codes.BY_MSISDN.equals(kind)) {
            return MidletApp.getInstance().getConfig().getString((short) 122);
        }
        return MidletApp.getInstance().getConfig().getString((short) 120);
    }

    /** Carries out a command chosen on the screen. */
    public final void onChoice(Choice choice) {
        MidletApp.getInstance().getParentListener().handle(choice, entry);
    }
}
