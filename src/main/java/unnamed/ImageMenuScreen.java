/*
 * A folder that cannot be removed, titled from config string 0x0139, whose container holds a fixed
 * set of entries. These are two chart-set records, one story image screen, and four
 * background-task items over the library's customer sets and alternate chart set. Each entry takes
 * its label from config and gets a pair of resource images, and every list view or factory is
 * passed 23. The ItemInfo2 and ItemActionListener accessors return constants or resource images,
 * and getBackground and getListener forward to getNormalImage and getDisabledIcon.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageMenuScreen extends Folder implements ItemInfo2, ItemActionListener {

    /**
     * The superclass builds the container, which is then made focusable, scrollable and fixed but
     * not selectable, with layout 1. This happens before any entry is appended.
     */
    public final ItemScreen2 createContainer() {
        ItemScreen2 panel = super.createContainer();
        panel.setScrollIndicator();
        panel.setFocusable(true);
        panel.setScrollable(true);
        panel.setFixed(true);
        panel.setSelectable(false);
        panel.setLayout((byte) 1);

        // Quick start and billing are built from the same chart set, with type byte 1 for quick
        // start and 0 for billing.
        RecordMenuItem quickStart = new RecordMenuItem(
                null,
                MidletApp.getInstance().getConfig().getString((short) 0x019d),
                MidletApp.getInstance().getDataStore().getLibrary().getChartSet(),
                (byte) 1,
                Resources.getImage((short) 0x8020),
                Resources.getImage((short) 0x8018));
        panel.appendItem(quickStart);

        RecordListItem billing = new RecordListItem(
                null,
                MidletApp.getInstance().getConfig().getString((short) 0x002a),
                MidletApp.getInstance().getDataStore().getLibrary().getChartSet(),
                (byte) 0,
                Resources.getImage((short) 0x8026),
                Resources.getImage((short) 0x801e));
        panel.appendItem(billing);

        ImageScreen bannerImages = new ImageScreen(
                MidletApp.getInstance().getConfig().getString((short) 0x013a),
                MidletApp.getInstance().getDataStore().getLibrary().getStorySet(),
                Resources.getImage((short) 0x8027),
                Resources.getImage((short) 0x801f));
        // The image screen is added with appendEntry, while the other six entries use appendItem.
        panel.appendEntry(bannerImages);

        SettingsItem2 featured = MidletApp.getInstance().getDataStore().getLibrary().getCustomerSetA();
        ItemListView featuredView = new ItemListView(featured);
        featuredView.setItemsPerPage(23);
        // Each BackgroundTaskItem takes a label, its data set, the view over it, two nulls, and
        // then the two images.
        BackgroundTaskItem featuredItem = new BackgroundTaskItem(
                null,
                MidletApp.getInstance().getConfig().getString((short) 0x013b),
                featured,
                featuredView,
                null,
                null,
                Resources.getImage((short) 0x8024),
                Resources.getImage((short) 0x801c));
        panel.appendItem(featuredItem);

        TrackList recentFeeds = MidletApp.getInstance().getDataStore().getLibrary().getCustomerSetB();
        ItemList6 feedsView = new TaskRecordList(recentFeeds);
        feedsView.setMaxItems(23);
        feedsView.setExpanded(true);
        BackgroundTaskItem feedsItem = new BackgroundTaskItem(
                null,
                MidletApp.getInstance().getConfig().getString((short) 0x013c),
                recentFeeds,
                feedsView,
                null,
                null,
                Resources.getImage((short) 0x8025),
                Resources.getImage((short) 0x801d));
        panel.appendItem(feedsItem);

        ListModel recommended = MidletApp.getInstance().getDataStore().getLibrary().getCustomerSetC();
        // The recommended set is shown through an ItemFactory built with a null second argument
        // and a limit of 23.
        ItemFactory factory = new ItemFactory(recommended, null, 23);
        BackgroundTaskItem recommendedItem = new BackgroundTaskItem(
                null,
                MidletApp.getInstance().getConfig().getString((short) 0x013d),
                recommended,
                factory,
                null,
                null,
                Resources.getImage((short) 0x8021),
                Resources.getImage((short) 0x8019));
        panel.appendItem(recommendedItem);

        PayloadRecord supportLinks = MidletApp.getInstance().getDataStore().getLibrary().getAlternateChartSet();
        PageList supportView = new PageList(supportLinks);
        supportView.setPageSize(23);
        BackgroundTaskItem supportItem = new BackgroundTaskItem(
                null,
                MidletApp.getInstance().getConfig().getString((short) 0x013e),
                supportLinks,
                supportView,
                null,
                null,
                Resources.getImage((short) 0x8022),
                Resources.getImage((short) 0x801a));
        panel.appendItem(supportItem);

        return panel;
    }

    public final boolean isRemovable() {
        return false;
    }

    public final int getSelectedIndex() {
        return 0;
    }

    /**
     * The item height is a fixed 23.
     */
    public final int getItemHeight() {
        return 23;
    }

    public final String getHint() {
        return null;
    }

    public final boolean isExpandable() {
        return true;
    }

    public final Image getIcon() {
        return Resources.getImage((short) 0x8012);
    }

    public final Image getNormalImage() {
        return Resources.getImage((short) 0x8017);
    }

    /**
     * The disabled icon is the same image as the normal icon, 0x8012.
     */
    public final Image getDisabledIcon() {
        return getIcon();
    }

    public final boolean hasHelp() {
        return true;
    }

    /**
     * The folder has no parent, takes its title from config, passes false and 0 to Folder, and is
     * enabled after construction.
     */
    public ImageMenuScreen() {
        super(null,
                MidletApp.getInstance().getConfig().getString((short) 0x0139),
                false, 0);
        this.setEnabled(true);
    }

    /** ItemActionListener: the background image, see getNormalImage(). */
    public final Image getBackground() { return getNormalImage(); }

    /** ItemActionListener: the image shown when selected, see getDisabledIcon(). */
    public final Image getListener() { return getDisabledIcon(); }
}
