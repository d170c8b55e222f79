/*
 * List item that presents a MailMessage, choosing its view, icon, label, description and subject
 * by the message's kind code, 0 through 6. Details and option commands are built lazily on first
 * request and kept in fields, so later calls return the same objects. With the no-argument
 * constructor the message stays null, and every kind-based method then falls through to its empty
 * result.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A list item showing a mail message.
 */
public class ItemPresenter extends ListItem
		implements ItemInfo2 {

	public ItemPresenter(final MailMessage message) {
		super(message);
		this.item = message;
	}

	public ItemPresenter() {
		super();
	}

	public Choice getDetails() {
		// A view is kept only once built; when the needed attachment is null the field stays null
		// and the next call tries again. Kinds 1 to 3 wrap the attachment in a SyncRequest, kind 4
		// wraps an ImageTile in a PlaylistView, and any other kind uses a MessageView.
		if (this.cachedView == null && this.item != null) {
			switch (this.item.getKind()) {
			case 1:
				final Artist artist = (Artist) this.item
                        .getAttachment(Codes.ARTIST);

				if (artist != null) {
					this.cachedView = new SyncRequest(artist);
				}
				break;
			case 2:
				final Track track = (Track) this.item.getAttachment(
                        Codes.TRACK);

				if (track != null) {
					this.cachedView = new SyncRequest(track);
				}
				break;
			case 3:
				final Track2 video = (Track2) this.item
                        .getAttachment(Codes.TRACK2);

				if (video != null) {
					this.cachedView = new SyncRequest(video);
				}
				break;
			case 4:
				final ItemImpl2 photo = (ItemImpl2) this.item
                        .getAttachment(Codes.ITEM);

				if (photo != null) {
					this.cachedView = new PlaylistView(new ImageTile(photo),
							false);
				}
				break;
			default:
				this.cachedView = new MessageView(this);
				break;
			}
		}

		return (this.cachedView);
	}

	public final int getIndentLevel() {
		return (0);
	}

	public final Image getIcon() {
		return (null);
	}

	public final String getSummary() {
		// Delegates to getDescription, so it can return null, unlike getLabel and getSubject.
		return (this.getDescription());
	}

	public final boolean hasContent() {
		return (true);
	}

	public final boolean isActionable() {
		return (true);
	}

	public final MailMessage getItem() {
		return (this.item);
	}

	public Choice[] getDetailItems() {
		return (null);
	}

	public Choice[] getOptionItems() {
		// Built once, so the remover holds the inbox of whichever member is current at the first
		// call.
		if (this.commands == null) {
			this.commands = new Choice[1];

			final MessageRemover remover = new MessageRemover(Application.getInstance().getDataStore()
					.getCurrentMember().getInbox(),
					this.item, 2);
			remover.setCommandId(-10008);
			commands[0] = remover;
		}

		return (this.commands);
	}

	public final int getSpacing() {
		return (23);
	}

	public Image getStatusIcon() {
		// -1 marks no icon; kind 3 returns its image at once, and kinds 5, 6 and unknown kinds
		// give null.
		int id = -1;

		if (this.item != null) {
			switch (this.item.getKind()) {
			case 0:
				id = 1032;
				break;
			case 1:
				id = -32740;
				break;
			case 2:
				id = -32739;
				break;
			case 3:
				return Resources
						.getImage((short) -32743);
			case 4:
				id = -32742;
				break;
			default:
				break;
			}
		}

		if (id != -1) {
			return (Resources.getImage((short) id));
		}

		return (null);
	}

	/**
	 * The given image is discarded; nothing is stored.
	 */
	public final void setImage(final Image image) {
	}

	public final String getLabel() {

		String label = null;

		if (this.item != null) {
			switch (this.item.getKind()) {
			case 0:
				label = Application.getInstance().getSettings()
						.getString((short) 140);
				break;
			case 1:
				if (this.item.getAttachment(Codes.ARTIST) != null) {
					label = this.item.getAttachment(Codes.ARTIST)
							.getName();
				}
				break;
			case 2:
				if (this.item.getAttachment(Codes.TRACK) != null) {
					label = this.item.getAttachment(Codes.TRACK)
							.getName();
				}
				break;
			case 3:
				if (this.item.getAttachment(Codes.TRACK2) != null) {
					label = this.item.getAttachment(Codes.TRACK2)
							.getName();
				}
				break;
			case 4:
				if (this.item.getAttachment(Codes.ITEM) != null) {
					label = this.item.getAttachment(Codes.ITEM)
							.getName();
				}
				break;
			// Kinds 5 and 6 take the sender's name rather than an attachment name.
			case 5:
			case 6:
				final Profile member = this.item.getMember();
				if (member != null) {
					label = member.getName();
				}
				break;
			default:
				break;
			}
		}

		// Null results from missing attachments or members become an empty string, so this never
		// returns null.
		if (label == null) {
			label = "";
		}

		return (label);
	}

	public final String getDescription() {
		String label = null;

		if (this.item != null) {
			switch (this.item.getKind()) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
				final Profile profile = this.item.getMember();
				if (profile != null) {
					String from = profile.getName();
					final UserData data = Application.getInstance()
                            .getDataStore();

					// When the sender's id matches the current member's id, settings string 418 is
					// used in place of the sender's name.
					if (profile != null
							&& data.getCurrentMember() != null
							&& profile.getId().matches(
                                    data.getCurrentMember().getId())) {
						from = Application.getInstance().getSettings()
                                .getString((short) 418);
					}

					// The chosen name is passed as otherMemberName to settings string 141.
					label = Application.getInstance().getSettings().getString(
							(short) 141,
							new String[][] { { "otherMemberName", from } });
				}
				break;

			case 5:
				final Profile profile2 = this.item.getMember();
				if (profile2 != null) {
					label = profile2.getText();
				}
				break;
            case 6:
                // Kind 6 picks text by status: 8 and 9 have their own strings, 10 and 11 share
                // one, and any other status leaves null.
                switch (this.item.getStatus()) {
                    case 8:
                        label = Application.getInstance().getSettings()
                                .getString((short) 142);
                        break;
                    case 9:
                        label = Application.getInstance().getSettings()
                                .getString((short) 143);
                        break;
                    case 10:
                    case 11:
                        label = Application.getInstance().getSettings()
								.getString((short) 144);
						break;
                    default:
                        break;
				}
				break;
			default:
				break;
			}
		}

		// No empty-string fallback here, so a missing member or an unmatched kind or status
		// returns null.
		return (label);
	}

	public final String getSubject() {

		String label = null;

		if (this.item != null) {
			switch (this.item.getKind()) {
			case 0:
				label = this.item.getSubject();
				break;
			case 1:
				if (this.item.getAttachment(Codes.ARTIST) != null) {
					label = this.item.getAttachment(Codes.ARTIST)
							.getName();
				}
				break;
			case 2:
				if (this.item.getAttachment(Codes.TRACK) != null) {
					label = this.item.getAttachment(Codes.TRACK)
							.getName();
				}
				break;
			case 3:
				if (this.item.getAttachment(Codes.TRACK2) != null) {
					label = this.item.getAttachment(Codes.TRACK2)
							.getName();
				}
				break;
			case 4:
				if (this.item.getAttachment(Codes.ITEM) != null) {
					label = this.item.getAttachment(Codes.ITEM)
							.getName();
				}
				break;
			case 5:
				// Kind 5 has an empty subject, while getLabel shows the sender's name for it.
				label = "";
				break;
			case 6:
				final Profile sender = this.item.getMember();
				if (sender != null) {
					// Kind 6 uses the same string 141 as getDescription does for kinds 0 to 4, but
					// never substitutes the current member.
					label = Application.getInstance().getSettings().getString(
							(short) 141,
							new String[][] { { "otherMemberName", sender.getName() } });
				}
				break;
			default:
				break;
			}
		}

		if (label == null) {
			label = "";
		}

		return (label);
	}

	/**
	 * Null when built with the no-argument constructor.
	 */
	private MailMessage item;

	/**
	 * Set on the first successful getDetails call and reused afterwards.
	 */
	private Choice cachedView;

	private Choice[] commands;
}
