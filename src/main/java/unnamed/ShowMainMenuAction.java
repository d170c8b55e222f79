package unnamed;

/**
 * Allows for the option to go to the menu
 */
final class ShowMainMenuAction extends FormItem {

	/**
	 * Constructor for the action; the arguments are not used
	 * @param command   not used
	 * @param name      not used
	 * @param buttonSet not used
	 */
	public ShowMainMenuAction(ScreenController command, String name, String buttonSet) {
		// All three arguments are discarded.
		super();
	}

	/**
	 * When selected the we should go to the menu listing
	 */
	public final void onActivate() {
		/**
		 * Clear the screen
		 */
		MidletApp.getInstance().clearScreen();

		/**
		 * Reset store info
		 */
		MidletApp.getInstance().resetStores();

		/**
		 * Show the container of the current screen
		 */
		Folder currentScreen = MidletApp.getInstance().getCurrentScreen();
		// The current screen is read after resetStores, so its container is shown based on the
		// state after the reset.
		MidletApp.getInstance().getDisplayManager().show(currentScreen.getOrCreateContainer(true));
	}
}
