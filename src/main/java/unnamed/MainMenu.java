package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The home menu's community entry: the member's own profile at the top (choosing it
 * opens the profile), the message inbox, the friends list and logout.
 */
public final class MainMenu extends Folder implements ItemInfo2 {

    private final Profile profile;

    public MainMenu(Profile profile) {
        super(null, MidletApp.getInstance().getConfig().getString((short) 419), false, 0);
        this.profile = profile;
    }

    public final ItemScreen2 createContainer() {
        ItemScreen2 container = super.createContainer();
        container.setLayout((byte) 1);
        ThumbnailNode header = new ThumbnailNode(profile);
        header.markLoaded(true);
        container.addComponent(header);
        container.appendItem(header.getDetails());
        container.appendItem(new MainMenuScreen2(container));
        container.appendItem(new MenuItemEntry(profile));
        container.appendItem(new LogoutItem());
        return container;
    }

    public final void onActivate() {
        super.onActivate();
        MidletApp.getInstance().getTaskQueue().submit(SendTask.create(profile, getOrCreateContainer(true)));
    }

    public final int getItemHeight() {
        return 23;
    }

    public final Image getIcon() {
        return Resources.getImage((short) -32720);
    }

    public final boolean hasHelp() {
        return true;
    }
}
