/*
 * Menu item that, when activated, shows a popup listing the current member's friends for the
 * record it was built with, adds a navigation command and a SendCommand, and schedules a SendTask
 * over the same friends. The constructor captures the current member and the target record.
 * getKind and getCommandKey derive codes from the target's type. onEvent keeps a placeholder
 * message in the dialog while the friends list has no children, and static accessors expose the
 * private state to other classes in the package.
 */
package unnamed;

public final class ConfirmCommand extends FormItem {
	public ConfirmCommand(final SyncRecord nav,
			final int depth) {
		super(getTitle(), 8,
				depth);
		// The member is captured once here; onActivate reads friends from this stored member,
		// while isSelectable reads the current member again on each call.
		this.account = Application.getInstance().getDataStore()
                .getCurrentMember();
		this.navigatingItem = nav;
	}

	public final boolean isSelectable() {
		if (Application.getInstance().getDataStore()
                .getCurrentMember()
                .isRestricted()) {
			return (false);
		}
		return true;
	}

	public static String getTitle() {
		return Application.getInstance().getSettings().getString((short) 332);
	}

    public final boolean hasContent() {
        // Only ItemImpl2 targets count their items and children, so 0 items and 2 children gives
        // true; any other target type defers to isExpandable.
        if (this.navigatingItem instanceof ItemImpl2) {
            if (((ItemImpl2)this.navigatingItem).getItemCount() > 0
                    || ((ItemImpl2)this.navigatingItem).getChildCount() > 0) {
                return (true);
            }
        } else {
            return super.isExpandable();
        }
        return (false);
    }

	/**
	 * Whether this is modal.
	 * 
	 * @return true iff modal
	 */
	public final boolean isPopup() {
		return true;
	}

	public final Short getCommandKey() {
		// The first matching type test wins, so the order of these checks decides the key for a
		// record that passes more than one of them.
		if (this.navigatingItem instanceof Track2) {
			return Codes.KEY_TRACK2;
		}

		if (this.navigatingItem instanceof ItemImpl2) {
			return Codes.KEY_ITEM;
		}

		if (this.navigatingItem instanceof Track) {
			return Codes.KEY_TRACK;
		}

		if (this.navigatingItem instanceof Artist) {
			return Codes.KEY_ARTIST;
		}

		return super.getCommandKey();
	}

	public final void onActivate() {
		if (Application.getInstance().acceptScreen(this)) {
			this.request = new Item2(
					this.account.getFriends());

			this.request.setItemType(new ItemType((byte) 8));
			this.request.setSelection(null);

			// With no friends an alert is shown over the current screen instead of the dialog, and
			// no listener or task is set up.
			if (this.request.size() == 0) {
				final Platform alertDlg = new AlertDialog(Application.getInstance().getSettings()
						.getString((short) 333),
						this.getScreen());

				Application.getInstance().getDisplay().show(alertDlg);
			} else {
				this.navigation = getView();

				this.dialog = new ItemScreen2(getTitle(),
						3);
				this.dialog.setShowTitle(false);
				this.dialog.setLayout((byte) 1);

				this.dialog.addCommand(this.navigation);
				this.dialog.addCommand(new SendCommand(this));

				this.dialog.setListener(Application.getInstance().getController());
				this.dialog.setSelectedIndex(-1);
				this.dialog.addComponent(this.request);

				// The listener is registered only after the dialog exists, because onEvent writes
				// to the dialog.
				this.request.addListener(this);
				scheduleTask(new SendTask(this.account.getFriends()));
				Application.getInstance().getDisplay().show(this.dialog);
			}
		}
	}

	public final byte getKind() {
		// The codes match the kinds ItemPresenter switches on: 1 Artist, 2 Track, 3 Track2, 4
		// ItemImpl2, and 0 for anything else.
		byte command = 0;

		if (this.navigatingItem instanceof Track2) {
			command = 3;
		} else if (this.navigatingItem instanceof ItemImpl2) {
			command = 4;
		} else if (this.navigatingItem instanceof Track) {
			command = 2;
		} else if (this.navigatingItem instanceof Artist) {
			command = 1;
		}

		return command;
	}

	public final void onEvent(final ListItem source, final byte eventType,
			final Object arg) {

		super.onEvent(source, eventType, arg);

		final boolean isEmpty = ((CompositeNode) source)
				.getChildCount() == 0;

        /*
         * show the message while the list is empty
         */
		if (isEmpty && this.pendingMessage == null) {
			this.pendingMessage = KeyedOption
					.forKey((short) 229);
			this.dialog.appendRecord(this.pendingMessage);
		} else if (!isEmpty && this.pendingMessage != null) {
			// Once the list has children the placeholder is passed to addRecord and cleared, so a
			// later empty spell creates a new one; repeated empty events add nothing while the
			// field is set.
			this.dialog.addRecord(this.pendingMessage);
			this.pendingMessage = null;
		}
	}

	/**
	 * Stores and returns the same array, so a caller can assign and use it in one expression.
	 */
	static Profile[] setMembers(final ConfirmCommand command,
			final Profile[] members) {
		command.members = members;
		return members;
	}

	static Item2 getRequest(final ConfirmCommand command) {
		return command.request;
	}

	static ItemScreen2 getDialog(final ConfirmCommand command) {
		return command.dialog;
	}

	static Profile[] getMembers(final ConfirmCommand command) {
		return command.members;
	}

	static SyncRecord getNavigatingItem(final ConfirmCommand command) {
		return command.navigatingItem;
	}

	/**
	 * getOwner and getItems are aliases of getNavigatingItem and getMembers.
	 */
	static SyncRecord getOwner(final ConfirmCommand command) {
		return getNavigatingItem(command);
	}

	static Profile[] getItems(final ConfirmCommand command) {
		return getMembers(command);
	}

	static Choice getNavigation(final ConfirmCommand command) {
		return command.navigation;
	}

	private Profile[] members;
	private ItemScreen2 dialog;
	private Item2 request;
	private Profile account;
	private SyncRecord navigatingItem;
	private Choice navigation;
	InputEntry entry;
	SelectionBox selector;
	InputEntry otherEntry;
	private KeyedOption pendingMessage = null;
}
