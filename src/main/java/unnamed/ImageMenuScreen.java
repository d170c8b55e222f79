package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageMenuScreen extends Folder implements ItemInfo2, ItemActionListener {

    public final ItemScreen2 createContainer() {
        ItemScreen2 panel = super.createContainer();
        panel.j_2();
        panel.k(true);
        panel.l(true);
        panel.g(true);
        panel.b(false);
        panel.a((byte) 1);

        RecordMenuItem quickStart = new RecordMenuItem(
                null,
                MidletApp.getInstance().getConfig().b((short) 0x019d),
                MidletApp.getInstance().getDataStore().a_6().a(),
                (byte) 1,
                Resources.a((short) 0x8020),
                Resources.a((short) 0x8018));
        panel.appendItem(quickStart);

        RecordListItem billing = new RecordListItem(
                null,
                MidletApp.getInstance().getConfig().b((short) 0x002a),
                MidletApp.getInstance().getDataStore().a_6().a(),
                (byte) 0,
                Resources.a((short) 0x8026),
                Resources.a((short) 0x801e));
        panel.appendItem(billing);

        ImageScreen bannerImages = new ImageScreen(
                MidletApp.getInstance().getConfig().b((short) 0x013a),
                MidletApp.getInstance().getDataStore().a_6().a_15(),
                Resources.a((short) 0x8027),
                Resources.a((short) 0x801f));
        panel.appendEntry(bannerImages);

        SettingsItem2 featured = MidletApp.getInstance().getDataStore().a_6().a_2();
        ItemListView featuredView = new ItemListView(featured);
        featuredView.a_7(23);
        BackgroundTaskItem featuredItem = new BackgroundTaskItem(
                null,
                MidletApp.getInstance().getConfig().b((short) 0x013b),
                featured,
                featuredView,
                null,
                null,
                Resources.a((short) 0x8024),
                Resources.a((short) 0x801c));
        panel.appendItem(featuredItem);

        TrackList recentFeeds = MidletApp.getInstance().getDataStore().a_6().a_3();
        ItemList6 feedsView = new TaskRecordList(recentFeeds);
        feedsView.a_2(23);
        feedsView.a(true);
        BackgroundTaskItem feedsItem = new BackgroundTaskItem(
                null,
                MidletApp.getInstance().getConfig().b((short) 0x013c),
                recentFeeds,
                feedsView,
                null,
                null,
                Resources.a((short) 0x8025),
                Resources.a((short) 0x801d));
        panel.appendItem(feedsItem);

        ListModel recommended = MidletApp.getInstance().getDataStore().a_6().a_14();
        ItemFactory factory = new ItemFactory(recommended, null, 23);
        BackgroundTaskItem recommendedItem = new BackgroundTaskItem(
                null,
                MidletApp.getInstance().getConfig().b((short) 0x013d),
                recommended,
                factory,
                null,
                null,
                Resources.a((short) 0x8021),
                Resources.a((short) 0x8019));
        panel.appendItem(recommendedItem);

        PayloadRecord supportLinks = MidletApp.getInstance().getDataStore().a_6().b();
        PageList supportView = new PageList(supportLinks);
        supportView.a_7(23);
        BackgroundTaskItem supportItem = new BackgroundTaskItem(
                null,
                MidletApp.getInstance().getConfig().b((short) 0x013e),
                supportLinks,
                supportView,
                null,
                null,
                Resources.a((short) 0x8022),
                Resources.a((short) 0x801a));
        panel.appendItem(supportItem);

        return panel;
    }

    public final boolean isRemovable() {
        return false;
    }

    public final int getSelectedIndex() {
        return 0;
    }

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
        return Resources.a((short) 0x8012);
    }

    public final Image getIcon3() {
        return Resources.a((short) 0x8017);
    }

    public final Image getDisabledIcon() {
        return getIcon();
    }

    public final boolean hasHelp() {
        return true;
    }

    public ImageMenuScreen() {
        super(null,
                MidletApp.getInstance().getConfig().b((short) 0x0139),
                false, 0);
        this.e(true);
    }

    /** ItemActionListener: the background image, see getIcon3(). */
    public final Image getBackground() { return getIcon3(); }

    /** ItemActionListener: the image shown when selected, see getDisabledIcon(). */
    public final Image getListener() { return getDisabledIcon(); }
}
