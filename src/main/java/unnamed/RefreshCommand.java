package unnamed;

/**
 * Command that refreshes the player.
 */
public final class RefreshCommand extends FormItem {

    /**
     * Constructor
     *
     * @param player the player to refresh
     * @param depth  the command's depth in the hierarchy
     */
    public RefreshCommand(final Language player, final int depth) {
        // The same localized string is passed as both of the first two arguments.
        super(Application.getInstance().getSettings().getString(
                (short) 336),
                Application.getInstance().getSettings().getString((short) 336), 1, 1,
                (byte) 0);

        this.player = player;
    }

    /**
     * Refreshes the player.
     */
    public final void onActivate() {
        // Each activation refreshes the player given at construction.
        this.player.refresh();
    }

    /**
     * Returns whether this is a leaf item.
     *
     * @return whether this is a leaf item
     */
    public final boolean isLeaf() {
        return true;
    }

    // the player we are refreshing
    private Language player;

}
