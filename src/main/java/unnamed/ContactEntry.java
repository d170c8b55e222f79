/*
 * Screen for entering a friend either by name or by number, chosen by its kind. The constructors
 * store the kind, the handler and any prefilled values, then layoutColumns builds one input field
 * and wires it to the handler. A message dialog for the contact is built once in buildDialog and,
 * while it has no callback of its own, takes menu choices and serves as the active displayable.
 * validate checks the entry against the user's own number or name and shows an AlertDialog when it
 * fails.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

public final class ContactEntry extends LookupScreen
{
    private InputField nameField;
    private InputField msisdnField;
    private EntryHandler entryHandler;
    private Short kind;
    private String otherMemberName = null;
    private String memberMsisdn = null;
    private FriendEntry contact;
    private AlertDialog dialog;

    /**
     * Routes a choice to the cached dialog while it has no callback, otherwise to the entry
     * handler, and drops it when there is none. Because buildDialog is called here, the first
     * dispatch also builds the dialog.
     */
    public final void dispatch(final Choice callback)
    {
        final AlertDialog activeDisplayable;
        if ((activeDisplayable = buildDialog()) != null && activeDisplayable.getCallback() == null)
        {
            activeDisplayable.dispatch(callback);
            return;
        }
        if (entryHandler != null)
        {
            entryHandler.onChoice(callback);
        }
    }

    public ContactEntry(final String title, final FriendEntry contact, final Choice choice)
    {
        this(title);
        final Short kind;
        final String friendName;
        // A non-empty friend name selects entry by name; a null or empty name selects entry by
        // number.
        if ((friendName = contact.getFriendName()) != null && friendName.length() > 0)
        {
            kind = Codes.BY_NAME;
        }
        else
        {
            kind = Codes.BY_MSISDN;
        }
        this.kind = kind;
        this.entryHandler = new EntryHandler(this, 0, this.kind, choice);
        this.contact = contact;
        this.otherMemberName = contact.getFriendName();
        this.memberMsisdn = contact.getFriendMsisdn();
        this.layoutColumns();
    }

    public final MenuScreen getActiveDisplayable()
    {
        final MenuScreen menuScreen;
        if ((menuScreen = this.buildDialog()) == null)
        {
            return this;
        }
        return menuScreen;
    }

    /**
     * Builds the dialog on the first call and returns the same instance afterwards. It also stores
     * the name and number as the config parameters otherMemberName and memberMsisdn. The message
     * depends on the contact's kind and on whether it has a friend name: with a name, kinds 1, 2
     * and any other pick one of three templates filled with that name; without one, kinds 1, 2, 3
     * and any other pick one of four fixed strings.
     */
    private AlertDialog buildDialog()
    {
        if (this.dialog == null)
        {
            MidletApp.getInstance().getConfig().addParam("otherMemberName", this.otherMemberName);
            MidletApp.getInstance().getConfig().addParam("memberMsisdn", this.memberMsisdn);
            final FriendEntry contact = this.contact;
            final byte kind = contact.getKind();
            final String message;
            final String friendName;
            if ((friendName = contact.getFriendName()) != null && friendName.length() > 0)
            {
                final String[][] params = {{"otherMemberName", friendName}};
                switch (kind)
                {
                    case 1:
                        message = MidletApp.getInstance().getConfig().formatString((short) 166, params);
                        break;
                    case 2:
                        message = MidletApp.getInstance().getConfig().formatString((short) 111, params);
                        break;
                    default:
                        message = MidletApp.getInstance().getConfig().formatString((short) 120, params);
                        break;
                }
            }
            else
            {
                switch (kind)
                {
                    case 1:
                        message = MidletApp.getInstance().getConfig().getString((short) 164);
                        break;
                    case 2:
                        message = MidletApp.getInstance().getConfig().getString((short) 165);
                        break;
                    case 3:
                        message = MidletApp.getInstance().getConfig().getString((short) 121);
                        break;
                    default:
                        message = MidletApp.getInstance().getConfig().getString((short) 122);
                        break;
                }
            }
            final FriendEntry contactItem = this.contact;
            final ActionItem actionItem;
            // Kinds 1 and 2 get a dialog without an action item; every other kind gets an
            // ActionItem bound to this screen.
            switch (contactItem.getKind())
            {
                case 1:
                case 2:
                    actionItem = null;
                    break;
                default:
                    actionItem = new ActionItem(this);
                    break;
            }
            this.dialog = new AlertDialog(message, actionItem);
        }
        return this.dialog;
    }

    private ContactEntry(final String title)
    {
        super(title);
        this.setScrollable(false);
        this.setLayout((byte) 1);
    }

    public ContactEntry(final String title, final Short kind, final Profile profile, final EntryHandler entryHandler)
    {
        this(title);
        this.kind = kind;
        this.entryHandler = entryHandler;
        if (profile != null)
        {
            this.otherMemberName = profile.getName();
            this.memberMsisdn = profile.getHandle();
        }
        this.layoutColumns();
    }

    /**
     * Needs entryHandler to be set, because its view and form item are used here. The name field
     * holds up to 96 characters of any kind and the number field up to 20 phone characters, but
     * only one of them is added.
     */
    private void layoutColumns()
    {
        this.setColumns(1);
        this.addCommand(this.entryHandler.getView());
        this.setListener(MidletApp.getInstance().getParentListener());
        this.setSelectedIndex(1);
        this.nameField = new InputField("", this.otherMemberName, 96, TextField.ANY);
        this.msisdnField = new InputField("", this.memberMsisdn, 20, TextField.PHONENUMBER);
        // With setting 64 on, both fields get hint 116 and a validator tied to the handler's form
        // item, and the shown field, wrapped in an Animation, becomes the focus item. With it off,
        // the handler's form item is added and focused instead.
        if (MidletApp.getInstance().getConfig().isEnabled((short) 64))
        {
            this.nameField.setHint(MidletApp.getInstance().getConfig().getString((short) 116));
            this.msisdnField.setHint(MidletApp.getInstance().getConfig().getString((short) 116));
            this.nameField.setValidator(new FieldValidator(this.nameField, (FormItem) this.entryHandler.getFormItem()));
            this.msisdnField.setValidator(new FieldValidator(this.msisdnField, (FormItem) this.entryHandler.getFormItem()));
        }
        // This is a reference comparison, so only the Codes.BY_MSISDN object itself selects the
        // number field; validate uses equals.
        if (this.kind == Codes.BY_MSISDN)
        {
            this.addItem(this.msisdnField);
        }
        else
        {
            this.addItem(this.nameField);
        }
        if (MidletApp.getInstance().getConfig().isEnabled((short) 64))
        {
            if (this.kind == Codes.BY_MSISDN)
            {
                this.addItem(new Animation(this.msisdnField));
                this.setFocusItem(new Animation(this.msisdnField));
                return;
            }
            this.addItem(new Animation(this.nameField));
            this.setFocusItem(new Animation(this.nameField));
            return;
        }
        else
        {
            this.addItem(this.entryHandler.getFormItem());
            this.setFocusItem(this.entryHandler.getFormItem());
        }
    }

    /**
     * Returns true when the entry may be used. For the number kind, an empty number fails with
     * string 162 and the user's own number fails with 168. For the name kind, an empty trimmed
     * name fails with 163, and a name matching the user's own, ignoring case, fails with 167. On
     * failure the message is shown in an AlertDialog owned by this screen.
     */
    public final boolean validate()
    {
        final String enteredMsisdn = this.msisdnField.getText();
        String enteredName = this.nameField.getText();
        if (enteredName != null)
        {
            enteredName = enteredName.trim();
        }
        final String msisdn = MidletApp.getInstance().getDataStore().getMsisdn();
        final String name = MidletApp.getInstance().getDataStore().getUserHandle().getName();
        String error = null;
        if (this.kind.equals(Codes.BY_MSISDN))
        {
            if (enteredMsisdn == null || enteredMsisdn.length() == 0)
            {
                error = MidletApp.getInstance().getConfig().getString((short) 162);
            }
            else if (msisdn != null)
            {
                // The entered number counts as the user's own when it equals the stored number
                // exactly, or when it is one character shorter, starts with 0, and the rest
                // matches the stored number after its first two characters. For example, stored
                // 4412345 and entered 012345 differ in length by 1 and both leave 12345. With no
                // stored number, only the empty check applies.
                final int lengthDifference;
                if ((lengthDifference = msisdn.length() - enteredMsisdn.length()) == 0 && msisdn.equals(enteredMsisdn))
                {
                    error = MidletApp.getInstance().getConfig().getString((short) 168);
                }
                else if (lengthDifference == 1 && enteredMsisdn.startsWith("0") && enteredMsisdn.substring(1).equals(msisdn.substring(2)))
                {
                    error = MidletApp.getInstance().getConfig().getString((short) 168);
                }
            }
        }
        else if (enteredName == null || enteredName.length() == 0)
        {
            error = MidletApp.getInstance().getConfig().getString((short) 163);
        }
        else if (name != null && name.equalsIgnoreCase(enteredName))
        {
            error = MidletApp.getInstance().getConfig().getString((short) 167);
        }
        boolean valid;
        if (error != null)
        {
            final AlertDialog alertDialog = new AlertDialog(error, this);
            MidletApp.getInstance().getCommands().show(alertDialog);
            valid = false;
        }
        else
        {
            valid = true;
        }
        return valid;
    }

    /**
     * Returns the trimmed text of the name field, or null when it has none; getMsisdnText does the
     * same for the number field.
     */
    public final String getNameText()
    {
        if (this.nameField.getText() != null)
        {
            return this.nameField.getText().trim();
        }
        return null;
    }

    public final String getMsisdnText()
    {
        if (this.msisdnField.getText() != null)
        {
            return this.msisdnField.getText().trim();
        }
        return null;
    }
}
