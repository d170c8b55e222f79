package unnamed;

/**
 * Action that closes its owning screen and cancels any pending task
 */
final class CloseDialogAction extends FormItem {
	/**
	 * The task to be canceled when leaving
	 */
	SearchRequest pendingTask;

	/**
	 * The screen this action belongs to
	 */
	private final ChatScreen owner;

	/**
	 * The default constructor
	 * @param chat the screen this action belongs to
	 */
	public CloseDialogAction(ChatScreen chat) {
		super(MidletApp.getInstance().getConfig().getString((short) 384),3,0);
		this.owner = chat;
		pendingTask = null;
	}

	public final void onActivate()
	{
		// pendingTask is null until someone sets it, so the search is cancelled only when one was
		// attached.
		ChatScreen.markClosed(owner, true);
		if (pendingTask != null) {
			pendingTask.cancel();
		}
		ChatScreen.closeCurrent();
	}
}
