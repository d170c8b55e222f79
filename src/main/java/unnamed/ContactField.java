package unnamed;

import javax.microedition.lcdui.TextField;

/**
 * This class will create a screen that either accepts an email address or a
 * phone number
 */
public final class ContactField
	extends LookupScreen {
	private final static byte EMAIL_FIELD = 0;
	private final static byte PHONE_FIELD = 1;

	private Profile contactRecord;
	private TextInput emailField;
	private TextInput phoneField;

	private byte fieldType = EMAIL_FIELD;

	private static boolean isBlank(String value) {
		return (value == null) || (value.trim().length() == 0);
	}

	/**
	 * <p>
	 * Creates a form to either get an email address or phone number of the
	 * contact record
	 * </p>
	 *
	 * <p>
	 * The {@code fieldType} is either {@code EMAIL_FIELD} or
	 * {@code PHONE_FIELD} and decides which of the two is asked for.
	 * </p>
	 *
	 * @param   contactID    passed on to the base screen
	 * @param   contact      the contact record to edit
	 * @param   parentList   the screen this form is opened from
	 * @param   fieldType    which field to ask for
	 */
	public ContactField(
		String contactID,
		Profile contact,
		HelpScreen parentList,
		byte fieldType) {
		super(contactID);
		setScrollable(false);
		setLayout((byte) 1);

		// A fieldType other than 0 or 1 creates neither field. validate then takes the phone
		// branch and always fails with the phone alert.
		this.fieldType = fieldType;

		String name =
			(this.fieldType == EMAIL_FIELD)
			? MidletApp.getInstance().getConfig().getString((short) 411)
			: MidletApp.getInstance().getConfig().getString((short) 412);

		MenuItem okItem = new MenuItem(name, Resources.getImage((short) -32710));
		addItem(okItem);

		this.contactRecord = contact;
		setColumns(1);
		addCommand(ActionItem.create(parentList.getScreen(), 2)); // Back to the screen the form came from

		// Flag 64 picks the title here and, below, whether the field gets a hint and a
		// TextInputListener.
		if (MidletApp.getInstance().getConfig().getBoolean((short) 64))
			setTitle(MidletApp.getInstance().getConfig().getString((short) 440));
		else
			setTitle(MidletApp.getInstance().getConfig().getString((short) 222));
		setListener(MidletApp.getInstance().getParentListener());
		setSelectedIndex(0);

		// If we are asking for an email address
		if (this.fieldType == EMAIL_FIELD) {
			// Email input is capped at 128 characters with no constraint. The phone input below is
			// capped at 32 and limited to TextField.PHONENUMBER.
			this.emailField =
				new TextInput(
					MidletApp.getInstance().getConfig().getString((short) 307),
					contact.getEmail(),
					128,
					TextField.ANY);

			if (MidletApp.getInstance().getConfig().getBoolean((short) 64)) {
				emailField.setHint(MidletApp.getInstance().getConfig().getString((short) 222));
				emailField.setListener(new TextInputListener(this.emailField, parentList.getWrapped()));
			}

			TextBlock block = new TextBlock(MidletApp.getInstance().getConfig().getString((short) 307), null);
			block.removeBottomPadding(0);

			addItem(block);
			addItem(emailField);

		} else if (this.fieldType == PHONE_FIELD) {
			this.phoneField =
				new TextInput(
					MidletApp.getInstance().getConfig().getString((short) 308),
					contact.getPhone(),
					32,
					TextField.PHONENUMBER);

			if (MidletApp.getInstance().getConfig().getBoolean((short) 64)) {
				phoneField.setHint(MidletApp.getInstance().getConfig().getString((short) 222));
				phoneField.setListener(
					new TextInputListener(this.phoneField, parentList.getWrapped()));
			}

			TextBlock block = new TextBlock(MidletApp.getInstance().getConfig().getString((short) 308), null);
			block.removeBottomPadding(0);

			addItem(block);
			addItem(phoneField);
		}
	}

	/**
	 * Copies the entered values into the contact record
	 */
	private void copyFieldsToContact() {
		// Only the field that was created is copied. The contact's other value is left as it was.
		if (emailField != null) {
			contactRecord.setEmail(emailField.getText());
		}

		if (phoneField != null) {
			contactRecord.setPhone(phoneField.getText());
		}
	}

	/**
	 * Get the email address associated with this screen
	 *
	 * @return   The email address
	 */
	public final String getPrimaryValue() {
		// The entered text is written into the record first, so this returns what the user typed
		// even before a save.
		copyFieldsToContact();
		return this.contactRecord.getEmail();
	}

	/**
	 * Get the text of the email field
	 *
	 * @return   The entered email address
	 */
	public final String getEmailValue() {
		// Only valid on the email form; on the phone form emailField is null.
		return this.emailField.getText();
	}

	public final String getDisplayValue() {
		copyFieldsToContact();
		return this.contactRecord.getPhone();
	}

	public final boolean validate() {
		String email = (emailField != null) ? emailField.getText() : null;
		String phone = (phoneField != null) ? phoneField.getText() : null;

		// Blank means null, or text that is only white space.
		boolean validFlag = (fieldType == EMAIL_FIELD) ? !isBlank(email) : !isBlank(phone);
		if (!validFlag) {
			String alertNoEntry =
				(fieldType == EMAIL_FIELD)
				? MidletApp.getInstance().getConfig().getString((short) 351)
				: MidletApp.getInstance().getConfig().getString((short) 352);

			// We've failed validation, tell the user
			AlertDialog message = new AlertDialog(alertNoEntry, this);
			MidletApp.getInstance().getDisplayManager().show(message);

		} else if (fieldType == EMAIL_FIELD) {
			// an address needs an '@' after its first character and a '.' after the '@'
			int at;
			boolean wellFormed = email != null
				&& (at = email.indexOf('@')) > 0
				&& email.lastIndexOf('.') > at;
			if (!wellFormed) {
				validFlag = false;
				MidletApp.getInstance().getConfig().setParameter("invalidEmail", email);

				String invalidEmail = MidletApp.getInstance().getConfig().getString((short) 340);
				AlertDialog dlg = new AlertDialog(invalidEmail, this);
				MidletApp.getInstance().getDisplayManager().show(dlg);
			}
		}

		return validFlag;
	}
}
