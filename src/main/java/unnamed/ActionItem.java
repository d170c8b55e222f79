package unnamed;

/**
 * a selectable item that enqueues its source screen when activated.
 */
public class ActionItem extends FormItem {

	public MenuScreen source;

	private ActionItem(String value, String label, String acc, int im, int ln, MenuScreen s) {
		super(label, acc, im, ln, (byte) 0);
		this.source = s;
	}

	/**
	 * creates an item with an empty label for the given screen.
	 */
	public ActionItem(MenuScreen s) {
		this("", s);
	}
	
	public ActionItem(String command, String label, final int image, final int layout, MenuScreen s) {
		this(null, command, label, image, layout, s);
	}

	public ActionItem(String title, MenuScreen s) {
		this(title, null, 1, 0, s);
	}

	public static Choice wrap(MenuScreen p) {
		if (p instanceof AlertDialog) {
			AlertDialog pcm = (AlertDialog) p;
			return pcm.getChoice();
		} else {
			return new ActionItem(p);
		}
	}

	public final boolean isLeaf() {
		return false;
	}

	public final void onActivate() {
		MidletApp.getInstance().getCommands().enqueue(source);
		if (isSelected()) {
			MidletApp.getInstance().handle(MidletApp.getInstance().getCurrentTask(), source);
		}
	}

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
