package unnamed;

/**
 * A member's page: the member's avatar, nickname and status, the tracks the member
 * features, the member's playlists and friends, and the choice to ask the member to be a
 * friend. Opening it asks the server for what is not loaded yet.
 */
public class ProfileView extends Folder {

    private final Profile member;

    /**
     * @param member the member to show
     * @param mode   how the page was reached (0: from a list or a link)
     */
    public ProfileView(Profile member, byte mode) {
        super(null, member.getName(), false, 0);
        this.member = member;
        setItems(new SyncRecord[] {member});
    }

    /** The page's title: the member's name. */
    public String getName() {
        return member.getName();
    }

    public ItemScreen2 createContainer() {
        ItemScreen2 container = super.createContainer();

        ThumbnailNode header = new ThumbnailNode(member);
        header.markLoaded(true);
        container.addComponent(header);

        ListModel featured = member.getCustomerTrackSet();
        if (featured != null) {
            container.appendLabel(MidletApp.getInstance().getConfig().getString((short) 325));
            ListCommand featuredList = new ListCommand(featured, null);
            if (featuredList.getItemCount() == 0) {
                container.appendLabel(MidletApp.getInstance().getConfig().getString((short) 343));
            } else {
                container.addComponent(featuredList);
            }
        }

        container.appendLabel(MidletApp.getInstance().getConfig().getString((short) 318));
        container.addComponent(new ImageItem2(member));

        container.appendLabel(MidletApp.getInstance().getConfig().getString((short) 99));
        container.addComponent(new CompactItemList(member.getFriends(), 23));

        Profile self = MidletApp.getInstance().getDataStore().getCurrentProfile();
        if (self == null || self.getId() == null || member.getId() == null
                || !self.getId().isEqualTo(member.getId())) {
            MidletApp.getInstance().getConfig().put("otherMemberName", member.getDisplayText());
            container.appendItem(new PromptMenuItem(MidletApp.getInstance().getConfig().getString((short) 10),
                    MidletApp.getInstance().getConfig().getString((short) 394),
                    MidletApp.getInstance().getConfig().getString((short) 153), 2, member, (byte) 12));
        }

        MidletApp.getInstance().getTaskQueue().submit(SendTask.create(member, container));
        return container;
    }
}
