/*
 * Builds an editing screen for a profile with a thumbnail, a title field, an action item tied to a
 * TrackEditHandler and an optional artist field, taking labels from config strings. Edited values
 * reach the profile only through saveEdits, which layoutColumns and checkUrl run first.
 * layoutColumns then queues a RequestBatch, and checkUrl shows an alert when the profile has no
 * name. setTrackGuid reloads the image from the icons folder and pushes it to the menu and the
 * thumbnail.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class TrackScreen extends LookupScreen {
	private Profile profile;
	private EditField titleField;
	private EditField artistField;
	private TrackEditHandler trackEditHandler;
	private MenuBlock menu;
	private Image image;
	private Guid trackGuid;
	private ThumbnailNode imageItem;
	public TrackScreen (String imageguid, Profile profile, MenuEntryItem entry) {
		super(null);
		setScrollable(false);
		setLayout((byte) 1);
		
		// imageItem must exist before setTrackGuid below, which hands it the loaded image; menu is
		// still null at that point, so no icon is set.
		this.imageItem = new ThumbnailNode(profile);
		this.imageItem.markLoaded(true);
		this.imageItem.setLabel(imageguid);
		addItem(this.imageItem);
		this.profile = profile;
		setTrackGuid(this.profile.getPayload());
		setColumns(1);
		addCommand(ActionItem.create(entry.getParentScreen(), 2)); // Back to the screen the editor came from
		// Config flag 64 picks the title string and also decides whether the edit fields get an
		// InputFilter.
		if (AppContext.getInstance().getConfig().isEnabled((short) 64)) {
			setTitle(AppContext.getInstance().getConfig().getString((short) 440));
		} else {
			setTitle(AppContext.getInstance().getConfig().getString((short) 222));
		}
		
		setListener(AppContext.getInstance().getParentListener());
		setSelectedIndex(0);
		this.titleField = new EditField(AppContext
						.getInstance().getConfig().getString((short) 103), profile.getName(), 96,
                                 4194304);
		if (AppContext.getInstance().getConfig().isEnabled((short) 64)) {
			this.titleField.setFilter(new InputFilter(this.titleField));
		}
		if (profile.isOnline()) {
			titleField.setEditable(false);
		}
		TextBlock textBlock;
		(textBlock = new TextBlock(AppContext.getInstance()
				.getConfig().getString((short) 305), null)).removeBottomPadding(0);
		addItem(textBlock);
		addItem(this.titleField);
		TrackEditHandler trackHandler = this.trackEditHandler = new TrackEditHandler(this, profile, entry);
		this.menu = null;
		try {
			if (false) { throw new IOException(); }
			// When the profile has image text, this image replaces the one setTrackGuid loaded,
			// but only in the image field; the thumbnail keeps the earlier one. On IOException the
			// image becomes null.
			if (profile.getImageGuidText() != null) {
				this.image = AppContext.getInstance().getRegistry().loadImage(
								AppContext.getInstance().getIconsFolder(), profile.getImageGuidText());
			}
		} catch (IOException e) {
			this.image = null;
		}
		String name = AppContext.getInstance().getConfig().getString((short) 306);
		SelectableItem item = new SelectableItem(new ActionEntry(name,
										trackHandler));
		item.select(true);
		item.setTag (trackHandler);
		addItem(item);
		
		// artistField is created even when option 82 hides it, so saveEdits still copies its text
		// into the profile.
		artistField = new EditField(AppContext
						.getInstance().getConfig().getString((short) 104), profile
									.getCatchphrase(), 96, 0);
		if (AppContext.getInstance().getConfig().isEnabled((short) 64)) {
			artistField.setFilter(new InputFilter(artistField));
		}
		if (AppContext.getInstance().getConfig().getBoolean((short)82, true)) {
			(textBlock = new TextBlock(AppContext.getInstance().getConfig().getString(
						(short) 104), null)).removeBottomPadding(0);
			addItem(textBlock);
			addItem(artistField);
		}
	}
	public final void setActive(boolean active) {
		if (this.profile != null) {
			this.profile.isOnline();
		}
		super.setActive(active);
	}
	public final String getEditedTitle() {
        String title;
        // Returns the trimmed text, or null when the field or its text is null; whitespace-only
        // text becomes an empty string.
        if(this.titleField != null && this.titleField.getText() != null) {
        	title = this.titleField.getText().trim();
        } else {
        	title = null;
        }

        return title;
	}
	public final void layoutColumns() {
		saveEdits();

		// saveEdits runs first so that the batch is created after the profile holds the edited
		// values.
		RequestBatch batch = new RequestBatch(this.profile);
		AppContext.getInstance().getTaskQueue().enqueue(batch);
	}

	public final MenuBlock getMenu() {
		return this.menu;
	}
	public final Image getImage() {
		return this.image;
	}
	public final void setImage(Image image) {
		this.image = image;
	}

	public final boolean checkUrl() {
		saveEdits();
		// Returns false and shows the alert built from string 94 when the profile name is null or
		// empty.
		boolean hasTitle;
		if (!(hasTitle = this.profile.getName() != null
						&& this.profile.getName().length() > 0)) {
			AlertDialog dialog = new AlertDialog(AppContext.getInstance().getConfig()
							.getString((short) 94), this);
			
			AppContext.getInstance().getCommands().showDialog(dialog);
		}
		return hasTitle;
	}

	// Copies the edited values back into the profile and schedules a reload.
	private void saveEdits() {
		// A null edited title leaves the profile title as it was. The track guid is written back
		// on every call, and each call schedules the loader chain with a delay of 1000.
		if (getEditedTitle() != null) {
			this.profile.setTitle(getEditedTitle());
		}
		this.profile.setPayload(this.trackGuid);
		if (this.artistField != null) {
			this.profile.setCatchphrase(this.artistField.getText());
		}
		AppContext.getInstance().getTaskQueue().schedule(
						AppContext.getInstance().getLoaderChain(), 1000L);
	}
	
	public final Guid getTrackGuid() {
		return trackGuid;
	}
	public final void setTrackGuid(Guid trackGuid) {
		this.trackGuid = trackGuid;
		try {
			if (false) { throw new IOException(); }
			// A null guid clears the image, and an IOException while loading also leaves it null
			// instead of propagating.
			if (trackGuid != null) {
				this.image = AppContext.getInstance().getRegistry().loadImage(
								AppContext.getInstance().getIconsFolder(), trackGuid.toHexString());
			}
			else {
				this.image = null;
			}
		} catch (IOException e) {
			this.image = null;
		}
		if (menu != null) {
			menu.setIcon(image);
		}
		if (this.imageItem != null) {
			imageItem.setThumbnail(image);
			addItem(this.imageItem);
		}
	}
}
