package unnamed;

/**
 * The item that leaves a folder: it runs the item it wraps (the back action or the overlay of
 * the screen) and lets the folder save its records.
 */
public class ViewTask extends FormItem {

    private final Choice target;

    private final Folder folder;

    private boolean complete = false;

    /**
     * @param target the item to run
     * @param folder the folder left, or null
     */
    public ViewTask(Choice target, Folder folder) {
        super(target instanceof FormItem ? ((FormItem) target).getLabel() : target == null ? "" : target.getLabel(),
                null, target == null ? 1 : target.getType(), 0, (byte) 0);
        this.target = target;
        this.folder = folder;
    }

    public void onActivate() {
        complete = false;
        if (target != null) {
            MidletApp.getInstance().handle(target, getScreen());
        }
        if (folder != null) {
            folder.releaseItems(false);
            complete = true;
        }
    }

    /** @return true once the folder was left */
    public final boolean isComplete() {
        return complete;
    }
}
