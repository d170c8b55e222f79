/*
 * Shows a form item whose title and help text both come from config text 422. On activation it
 * queues an AlertDialog for the entry's key and id, aimed at the default dialog target.
 */
package unnamed;

/**
 * an item that enqueues a dialog for the given entry when activated.
 */
public final class PublishItem extends FormItem {

	private Identifiable entry;

	public PublishItem(Identifiable entry, int property) {
		super(MidletApp.getInstance().getConfig().getText((short) 422), MidletApp.getInstance().getConfig().getText((short) 422), 8, 4, (byte) 0);
		this.entry = entry;
	}

	public final void onActivate() {

		AlertDialog dialog = new AlertDialog(entry.getKey(), entry.getId(), DialogDefaults.getDefaultTarget());
		MidletApp.getInstance().getCommands().enqueue(dialog);
	}

	public final Short getCommandKey() {
		return Codes.KIND_PUBLISH;
	}
}
