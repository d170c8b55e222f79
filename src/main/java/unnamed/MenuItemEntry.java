/*
 * A friends menu entry: a node titled by message 99 over the profile's friends, shown in a compact
 * list of 23 px rows with two item types. Activating it enqueues a fetch of the mail folder and
 * submits a layout of its screen. Attaching fills the screen with an optional premium notice, a
 * label and two add-friend actions. Building the container registers this entry as a listener on
 * its context.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class MenuItemEntry extends ViewNode implements ItemInfo2, ItemActionListener {

    public MenuItemEntry(Profile profile) {
        super(
                MidletApp.getInstance().getConfig().getMessage((short) 99),
                MidletApp.getInstance().getConfig().getMessage((short) 99),
                profile.getFriends(),
                new CompactItemList(profile.getFriends(), 23),
                null,
                new ItemSet(new ItemType[] { new ItemType((byte)8), new ItemType((byte)7) }));

        // The node starts with no items and is enabled.
        this.setItems((SyncRecord[]) null);
        this.setEnabled(true);
    }

    public final void onActivate() {
        super.onActivate();
        // The fetch goes through enqueue and the layout through submit, both with the value 10.
        // getOrCreateContainer(true) creates the screen if there is none.
        MidletApp.getInstance().getTaskQueue().enqueue(new FetchTask(MidletApp.getInstance().getDataStore().getProfile().getMailFolder(), 10));
        // the friends as the server has them now (a request sent or answered since)
        MidletApp.getInstance().getTaskQueue().submit(this.createLayout(this.getOrCreateContainer(true), 10));
    }

    public final void onAttach(ItemScreen2 screen, CompositeNode parent) {
        // The premium notice comes before the label, and only for profiles without premium access.
        if (!MidletApp.getInstance().getDataStore().getProfile().hasPremiumAccess()) {
            screen.appendItem(new ActionCommand(Codes.FRIENDS_PREMIUM_NOTICE));
        }
        screen.appendLabel(MidletApp.getInstance().getConfig().getMessage((short) 100));
        screen.appendItem(new AddFriendItem(Codes.BY_NAME));
        screen.appendItem(new AddFriendItem(Codes.BY_MSISDN));
    }

    /**
     * The container scrolls, takes focus, stays fixed and does not select items. The context label
     * is set to message 100, the same text onAttach appends. This entry is added as a listener
     * each time a container is built.
     */
    public final ItemScreen2 createContainer() {
        final ItemScreen2 container = super.createContainer();
        container.setScrollIndicator();
        container.setFocusable(true);
        container.setScrollable(true);
        container.setFixed(true);
        container.setSelectable(false);
        container.setLayout((byte)1);
        this.getContext().setLabel(MidletApp.getInstance().getConfig().getMessage((short) 100));
        this.getContext().addListener(this);
        return container;
    }

    public final Short getCommandKey() {
        return Codes.FRIENDS_LIST;
    }

    public final String getName() {
        return null;
    }

    public final boolean needsPending() {
        return false;
    }

    public final int getPriority() {
        return 16777215;
    }

    /**
     * Matches the row height given to CompactItemList.
     */
    public final int getItemHeight() {
        return 23;
    }

    public final int getLeftOffset() {
        return 0;
    }

    public final Image getIcon() {
        return Resources.getImage((short) -32705);
    }

    public final boolean isActive() {
        return false;
    }

    /**
     * Message 321 is formatted by the context with a space as the separator.
     */
    public final String getSubtitle2() {
        return this.getContext().formatLabel(MidletApp.getInstance().getConfig().getMessage((short) 321), ' ', true, false);
    }

    public final Image getImageOrDefault() {
        return Resources.getImage((short) -32719);
    }

    public final Image getFocusedIcon() {
        return Resources.getImage((short) -32719);
    }

    public final boolean hasHelp() {
        return true;
    }

    /** ItemActionListener: the background image, see getFocusedIcon(). */
    public final Image getBackground() { return getFocusedIcon(); }

    /** ItemActionListener: the image shown when selected, see getImageOrDefault(). */
    public final Image getListener() { return getImageOrDefault(); }
}
