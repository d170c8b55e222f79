/*
 * An Action that owns a lazily created ItemScreen2 container, a back command (view) and an
 * optional pending record. Every constructor ends in the four-argument form, which may build the
 * container at once. Otherwise onActivate creates it, copies the current screen's subtitle, adds
 * the back command once and makes this folder the container's overlay. createContainer configures
 * a fresh screen and resets the pending record. onEvent moves the pending record into the
 * container depending on needsPending.
 */
package unnamed;

public class Folder extends Action {

	private String name;

	private ItemScreen2 container;

	private FormItem source;

	private Choice view;

	private boolean backEnabled;

	private SyncRecord[] items;

	private KeyedOption pending;

	public Folder(String name, String title) {
		this(name, title, false);
	}

	public Folder(String name, String title, int container) {
		this(name, title, false, container);
	}

	public Folder(String name, String title, boolean createNow) {
		this(name, title, createNow, 0);
	}

	public Folder(String name, String title, boolean createNow, FormItem source) {
		this(name, title, createNow, 0);
		this.source = source;
	}

	/**
	 * Every other constructor ends here; with createNow the container is built immediately instead
	 * of on first activation.
	 */
	public Folder(String name, String title, boolean createNow, int container) {
		super(title, null, 1, container, (byte) 0);

		this.pending = null;
		this.backEnabled = true;

		this.name = name;
		if (createNow) {
			setContainer(createContainer());
		}
	}

	/**
	 * Prefers the overlay of the current ItemScreen2 as the wrapped choice. Otherwise it wraps the
	 * source item, or a new ActionItem when there is no source, and in both cases sets the default
	 * back view.
	 */
	public Choice getView() {
		FormItem item = null;

		Choice overlay;
		MenuScreen screen = getScreen();
		if (screen instanceof ItemScreen2 && (overlay = ((ItemScreen2) screen).getOverlay()) != null) {
			item = new ViewTask(overlay, this);
		}

		if (item == null) {
			if (null == source) {
				Choice activeItem = ActionItem.create(getScreen(), 2);
				item = new ViewTask(activeItem, this);
				((FormItem) activeItem).setView(getDefaultView());
			} else {
				item = new ViewTask(source, this);
				item.setView(getDefaultView());
			}
		}

		getItems();
		// The view is shown only when this folder is an ItemActionListener that has a listener
		// set.
		item.setVisible(this instanceof ItemActionListener && ((ItemActionListener) this).getListener() != null);
		return item;
	}

	/** The view of the back command: back to the screen this folder was opened from. */
	protected Choice getDefaultView() {
		return super.getView();
	}

	public void onActivate() {
		ItemScreen2 container = getOrCreateContainer(true);
		if (isBackEnabled() && (getScreen() instanceof ItemScreen2)) {
			MenuScreen screen = getScreen();
			container.setSubtitle(((ItemScreen2) screen).getSubtitle());
		}
		// The back command is built and added only once; later activations reuse the stored view,
		// and createContainer re-adds it to any new container.
		if (isBackEnabled() && this.view == null) {
			this.view = getView();
			container.addCommand(this.view);
		}
		container.setOverlay(this);
		MidletApp.getInstance().getCommands().remove(container);
	}

	public final ItemScreen2 getOrCreateContainer(boolean create) {
		if (this.container == null && create) {
			this.container = createContainer();
		}
		return this.container;
	}

	public void setContainer(ItemScreen2 container) {
		this.container = container;
	}

	public final boolean isHidden() {
		return true;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Calls onSave on each non-null item only when destroy is false; with destroy true the loop
	 * makes no call.
	 */
	public final void releaseItems(boolean destroy) {
		if (this.items != null) {
			for (int i = 0; i < items.length; i++) {
				SyncRecord item = this.items[i];
				if (item != null && !destroy) {
					item.onSave();
				}
			}
		}
	}

	protected int getPriority() {
		return -1;
	}

	public ItemScreen2 createContainer() {
		ItemScreen2 container = new ItemScreen2(getName(), 3, null, getPriority());

		container.setAnimated(false);
		if (this.view != null) {
			container.addCommand(this.view);
		}

		container.setListener(MidletApp.getInstance().getParentListener());

		// With the default isCacheable this is false; subclasses that cache their screen make it
		// always visible.
		container.setForceVisible(isCacheable());

		this.pending = null;

		// Passing true means no item is saved while the new container is set up.
		releaseItems(true);
		return container;
	}

	public boolean isCacheable() {
		return false;
	}

	public boolean needsPending() {
		return false;
	}

	public void onEvent(ListItem child, byte event, Object data) {
		super.onEvent(child, event, data);
		boolean pendingNeeded = needsPending();
		if (pendingNeeded && this.pending == null) {
			this.pending = this.pending;
			if (pending != null) {
				getOrCreateContainer(true).appendRecord(this.pending);
				return;
			}
		} else if (!pendingNeeded && this.pending != null) {
			if (pending != null) {
				getOrCreateContainer(true).addRecord(pending);
				pending = null;
			}
			pending = null;
		}
	}

	public SyncRecord[] getItems() {
		return this.items;
	}

	public final void setItems(SyncRecord[] items) {
		this.items = items;
	}

	public boolean isBackEnabled() {
		return this.backEnabled;
	}

}
