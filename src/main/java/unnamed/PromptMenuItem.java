/*
 * Form item that, when activated, asks its question in an AlertDialog whose action is a SendAction
 * for this item. Activation stores the item's view as the callback, its screen and the dialog, and
 * the static accessors hand these and the contact to code outside the instance.
 */
package unnamed;

public final class PromptMenuItem extends FormItem implements ResultHolder
{
    private Profile contact;
    private byte kind;
    private String question;
    private Choice callback;
    private MenuScreen parentScreen;
    private AlertDialog dialog;
    private int resultCode;

    public PromptMenuItem(final String label, final String question, final String confirmation, final int position, final Profile contact, final byte kind)
    {
        super(label, 8, 2);
        this.contact = contact;
        this.kind = 12;
        this.question = question;
    }

    public final void onActivate()
    {
        // Without a contact, activation does nothing, so the callback and dialog stay null for the
        // accessors.
        if (this.contact == null)
        {
            return;
        }
        this.callback = this.getView();
        // The screen captured here becomes the dialog's parent screen.
        this.parentScreen = (MenuScreen) this.getScreen();
        (this.dialog = new AlertDialog(this.question, new SendAction(this))).setParentScreen(this.parentScreen);
        // The command label is string 5 and the callback is the stored view; both are set before
        // the dialog is shown.
        this.dialog.setCommandLabel(MidletApp.getInstance().getConfig().getString((short) 5));
        this.dialog.setCallback(this.callback);
        MidletApp.getInstance().getCommands().show(this.dialog);
    }

    public final int getResultCode()
    {
        return this.resultCode;
    }

    /**
     * Stores the code that getResultCode returns; it starts at 0.
     */
    public final void setResultCode(final int code)
    {
        this.resultCode = code;
    }

    public final boolean isSelectable()
    {
        return true;
    }

    /** The member the given item asks to be a friend. */
    static Profile getContact(final PromptMenuItem item)
    {
        return item.contact;
    }

    /** The friend request kind the given item sends. */
    static byte getStatus(final PromptMenuItem item)
    {
        return item.kind;
    }

    /** Where the given item goes once the request is sent. */
    static Choice getCallback(final PromptMenuItem item)
    {
        return item.callback;
    }

    /** The confirmation dialog of the given item. */
    static AlertDialog getDialog(final PromptMenuItem item)
    {
        return item.dialog;
    }
}
