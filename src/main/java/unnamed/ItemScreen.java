/*
 * Selection screen over the command's choices that passes the destinations and argument through
 * and shows ten entries.
 */
package unnamed;

public final class ItemScreen extends SelectionScreen {
	public ItemScreen(final MenuCommand command,
			final MenuScreen destinationScreen,
			final FormItem destinationCommand,
			final Short selectionEventArgument) {
		super(command, destinationScreen, destinationCommand, false,
                command.getChoices(), selectionEventArgument);

		setVisibleCount(10);
	}
}
