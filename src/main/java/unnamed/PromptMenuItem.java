package unnamed;

public final class PromptMenuItem extends FormItem implements ResultHolder
{
    private Profile contact;
    private byte kind;
    private String label4;
    private Choice callback;
    private MenuScreen parentScreen;
    private AlertDialog menuItem;
    private int resultCode;

    public PromptMenuItem(final String s, final String s2, final String s3, final int n, final Profile contact, final byte b)
    {
        super(s, 8, 2);
        this.contact = contact;
        this.kind = 12;
        this.label4 = s2;
    }

    public final void onActivate()
    {
        if (this.contact == null)
        {
            return;
        }
        this.callback = this.getView();
        this.parentScreen = (MenuScreen) this.getScreen();
        (this.menuItem = new AlertDialog(this.label4, new SendAction(this))).setParentScreen(this.parentScreen);
        this.menuItem.setCommandLabel(MidletApp.getInstance().getConfig().getString((short) 5));
        this.menuItem.setCallback(this.callback);
        MidletApp.getInstance().getCommands().show(this.menuItem);
    }

    public final int getResultCode()
    {
        return this.resultCode;
    }

    public final void setResultCode(final int n)
    {
        this.resultCode = n;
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
    static AlertDialog getMenuItem(final PromptMenuItem item)
    {
        return item.menuItem;
    }
}
