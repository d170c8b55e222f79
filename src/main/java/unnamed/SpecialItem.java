package unnamed;

/**
 * an action item that reports having help
 */
final class SpecialItem extends ActionItem {

	SpecialItem(EventSource source, String dispatcher, MenuScreen s) {
		super(dispatcher, s);
	}

	public final boolean hasHelp() {
		return true;
	}

}
