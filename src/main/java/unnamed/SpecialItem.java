package unnamed;

/**
 * an action item that reports having help
 */
final class SpecialItem extends ActionItem {

	/**
	 * The dispatcher string becomes the item title.
	 */
	SpecialItem(EventSource source, String dispatcher, MenuScreen screen) {
		super(dispatcher, screen);
	}

	public final boolean hasHelp() {
		return true;
	}

}
