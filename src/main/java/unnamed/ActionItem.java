package unnamed;

/**
 * a selectable item that enqueues its source screen when activated.
 */
public class ActionItem extends FormItem {

	public MenuScreen source;

	private ActionItem(String value, String title, String helpText, int itemType, int maxLength, MenuScreen screen) {
		super(title, helpText, itemType, maxLength, (byte) 0);
		this.source = screen;
	}

	/**
	 * creates an item with an empty label for the given screen.
	 */
	public ActionItem(MenuScreen screen) {
		this("", screen);
	}
	
	public ActionItem(String title, String helpText, final int itemType, final int maxLength, MenuScreen screen) {
		this(null, title, helpText, itemType, maxLength, screen);
	}

	public ActionItem(String title, MenuScreen screen) {
		this(title, null, 1, 0, screen);
	}

	/**
	 * An AlertDialog supplies its own choice; any other screen is wrapped in a new item with an
	 * empty title.
	 */
	public static Choice wrap(MenuScreen screen) {
		if (screen instanceof AlertDialog) {
			return ((AlertDialog) screen).getChoice();
		} else {
			return new ActionItem(screen);
		}
	}

	public final boolean isLeaf() {
		return false;
	}

	/**
	 * Always enqueues the source screen; only when this item is selected is the screen also handed
	 * to the current task.
	 */
	public final void onActivate() {
		MidletApp.getInstance().getCommands().enqueue(source);
		if (isSelected()) {
			MidletApp.getInstance().handle(MidletApp.getInstance().getCurrentTask(), source);
		}
	}

	/**
	 * The action code serves both as the item type and as the key for the configured title.
	 */
	public static Choice create(MenuScreen target, int action) {
		return new ActionItem(MidletApp.getInstance().getConfig().getTitleFor(action), null, action, 0, target);
	}

	/**
	 * returns true if the source screen is an ItemScreen2.
	 */
	public final boolean isHidden() {
		return source instanceof ItemScreen2;
	}
}
