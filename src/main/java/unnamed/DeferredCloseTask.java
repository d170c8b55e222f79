package unnamed;

/**
 * The confirm action of the "save contact" notice: runs the contact action, or, when the user
 * already has a profile, goes on with the given button.
 */
public final class DeferredCloseTask extends Action {

    private final ContactAction contact;

    private final Action2 next;

    private final String profileId;

    /**
     * @param contact the contact action to run, or null
     * @param next the action to go on with, or null
     * @param profileId the user's profile id, or null
     * @param closeOnly leave the notice without running anything
     */
    public DeferredCloseTask(ContactAction contact, Action2 next, String profileId, boolean closeOnly) {
        super(closeOnly ? null : profileId, 1, 0);
        this.contact = closeOnly ? null : contact;
        this.next = closeOnly ? null : next;
        this.profileId = profileId;
    }

    public final void onActivate() {
        if (contact != null) {
            MidletApp.getInstance().handle(contact, getScreen());
        } else if (next != null) {
            MidletApp.getInstance().handle(next, getScreen());
        }
    }
}
