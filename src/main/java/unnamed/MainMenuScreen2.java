/*
 * Top-level menu screen over the profile's mail folder. It listens to that folder, shows one
 * folder item for each of three message kinds that have messages, then two fixed items, and a
 * subtitle with a message count. The item fields record which folder items are already on the
 * current container, so a change adds only what is missing. Activating the screen queues a fetch
 * of the folder.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class MainMenuScreen2 extends Folder implements ItemInfo2, ItemActionListener {

    private ActionItem2 artistsItem;
    private ActionItem2 albumsItem;
    private ActionItem2 playlistsItem;
    private ItemScreen2 menu;


    public MainMenuScreen2(ItemScreen2 menu) {
        super(null, MidletApp.getInstance().getConfig().getString((short) 160), false, 0);
        this.setEnabled(true);
        this.menu = menu;
        // Registers for folder changes; onChange then keeps this screen in the parent menu and its
        // folder items current.
        MidletApp.getInstance().getDataStore().getProfile().getMailFolder().addEventListener( this );
    }


    public final void onChange( SyncRecord record, byte action, Object target ) {
        super.onChange( record, action, target );
        // Each change asks the parent menu to add this screen, then adds folder items only if a
        // container already exists.
        this.menu.addIfRecord( this );
        if (this.getOrCreateContainer(false) != null) {
            this.addFolders(this.getOrCreateContainer(false));
        }
    }


    public final ItemScreen2 createContainer() {
        ItemScreen2 container = super.createContainer();
        container.setScrollIndicator();
        container.setFocusable( true );
        container.setScrollable( true );
        container.setFixed( true );
        container.setSelectable( false );
        container.setLayout( (byte) 1 );
        // Cleared because the new container holds none of the old items, so addFolders appends
        // every kind that has messages.
        this.artistsItem = null;
        this.albumsItem = null;
        this.playlistsItem = null;
        this.addFolders(container);

        ActionItem2 currentItem;
        (currentItem = new ActionItem2(null, MidletApp.getInstance().getConfig().getString((short) 370), new TypeIdFilter(3), Resources.getImage((short) -32743))).setPendingName(MidletApp.getInstance().getConfig().getString((short) 371));
        container.appendItem(currentItem);

        (currentItem = new ActionItem2(null, MidletApp.getInstance().getConfig().getString((short) 323), new TypeIdFilter(5), Resources.getImage((short) -32717))).setPendingName(MidletApp.getInstance().getConfig().getString((short) 372));
        container.appendItem(currentItem);
        return container;
    }


    /** Adds the folders of the kinds the inbox holds messages of (artists, albums, playlists) that the screen lacks. */
    private void addFolders(ItemScreen2 container) {
        int num = MidletApp.getInstance().getDataStore().getProfile().getMailFolder().countMatching(new TypeIdFilter(1));
        // The null check keeps a kind from being added twice; an item stays once added, even if
        // its count later drops to zero.
        if (num > 0 && this.artistsItem == null) {
            this.artistsItem = new ActionItem2(null, MidletApp.getInstance().getConfig().getString((short) 416), new TypeIdFilter(1), Resources.getImage((short) -32740));
            container.appendItem(this.artistsItem);
        }

        num = MidletApp.getInstance().getDataStore().getProfile().getMailFolder().countMatching(new TypeIdFilter(2));
        if (num > 0 && this.albumsItem == null) {
            this.albumsItem = new ActionItem2(null, MidletApp.getInstance().getConfig().getString((short) 415), new TypeIdFilter(2), Resources.getImage((short) -32739));
            container.appendItem(this.albumsItem);
        }

        num = MidletApp.getInstance().getDataStore().getProfile().getMailFolder().countMatching(new TypeIdFilter(4));
        if (num > 0 && this.playlistsItem == null) {
            this.playlistsItem = new ActionItem2(null, MidletApp.getInstance().getConfig().getString((short) 417), new TypeIdFilter(4), Resources.getImage((short) -32742));
            container.appendItem(this.playlistsItem);
        }
    }


    public final void onActivate() {
        super.onActivate();
        // Queues a background fetch task for the mail folder, with argument 10, each time the
        // screen is activated.
        MidletApp.getInstance().getTaskQueue().schedule(new FetchTask(MidletApp.getInstance().getDataStore().getProfile().getMailFolder(), 10));
    }


    public final Image getBanner() {
        return Resources.getImage((short) -32721);
    }


    public final boolean hasHelp() {
        return true;
    }


    public final int getItemHeight() {
        return 23;
    }


    public final Image getSelectedIcon() {
        return Resources.getImage((short) -32721);
    }


    public final Image getIcon() {
        return Resources.getImage((short) -32707);
    }


    public final String getSubtitle() {
        if (MidletApp.getInstance().getDataStore().getProfile().getMailFolder().isOpen()) {
            // Counts messages of all five type ids together; if counting throws, the count stays
            // 0, and when the folder is not open there is no subtitle.
            ItemSet itemset = new ItemSet(new TypeIdFilter[] {new TypeIdFilter(3), new TypeIdFilter(2), new TypeIdFilter(1), new TypeIdFilter(4), new TypeIdFilter(5)});
            int num = 0;
            try {
                num = MidletApp.getInstance().getDataStore().getProfile().getMailFolder().countMatching(itemset);
            } catch (Exception exc) {
            }
            // For example, configured text 'T' and 12 matches give 'T 12'.
            return new StringBuffer().append(MidletApp.getInstance().getConfig().getString((short) 321)).append(" ").append(num).toString();
        }
        return null;
    }


    public final int getMode() {
        return 0;
    }


    /** ItemActionListener: the background image, see getBanner(). */
    public final Image getBackground() { return getBanner(); }

    /** ItemActionListener: the image shown when selected, see getSelectedIcon(). */
    public final Image getListener() { return getSelectedIcon(); }
}
