/*
 * Builds and refreshes a profile and settings folder screen. createContainer assembles, in order:
 * a header list for the account, an optional list from the customer's track set, an upgrade entry
 * for users without premium access, a ratings item with its list, a help screen, and a title bar
 * showing the user's name or phone. The header list and the cached title bar are kept as fields.
 * Activation, profile changes and list events reapply the header and rebuild the title bar while
 * both the header list and a container exist.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class SettingsScreen extends Folder implements ChangeListener, ItemInfo2 {
    private ThumbnailNode mainList;
    private Profile account;
    private ResourceInfo titleBar = null;

    /** The codes of the languages, in the order of the language choice (see LanguageListener). */
    final String[] languages = languageCodes();

    /**
     * A missing language table yields an empty array, and each entry must be a LanguageEntry or
     * the cast fails. This runs once per instance, as the field initializer, after the Folder
     * constructor returns.
     */
    private static String[] languageCodes() {
        SyncRecord[] entries = MidletApp.getInstance().getConfig().getLanguageTable().getLanguages();
        String[] codes = new String[entries == null ? 0 : entries.length];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = ((LanguageEntry) entries[i]).getCode();
        }
        return codes;
    }

    public SettingsScreen(Profile account) {
        super(null, MidletApp.getInstance().getConfig().getString((short) 419), false, 0);
        this.account = account;
    }

    public final ItemScreen2 createContainer() {
        ListCommand featured;
        PagedList ratingsList;
        CheckableItem profileItem;
        ItemScreen2 container = super.createContainer();
        container.setShowTitle(false);
        container.setLayout((byte) 1);
        // Marked loaded and given this screen as its details before being added, and kept in a
        // field so that later refreshes can set it as the header again.
        this.mainList = new ThumbnailNode(this.account);
        this.mainList.markLoaded(true);
        this.mainList.setDetails(this);
        container.addComponent(this.mainList);
        // One filter instance is shared by the featured list and the ratings list.
        ItemFilter filter = new ItemFilter();
        ListModel featuredList = MidletApp.getInstance().getDataStore().getProfile().getCustomerTrackSet();
        if (featuredList != null) {
            featured = new ListCommand(featuredList, null);
            featured.setLabel(null);
            featured.setFilter(filter);
            featured.setStartIndex(0);
            featured.setLimit(1);
        } else {
            featured = null;
        }
        // setItems and addTask come before the null test below, so they receive the ratings value
        // whether or not it is null.
        Selection ratings = MidletApp.getInstance().getDataStore().getProfile().getRatings();
        setItems(new SyncRecord[]{ratings});
        addTask(new SendTask(ratings));
        if (ratings != null) {
            ratingsList = new ItemFactory2(ratings, null);
            ratingsList.setLabel(null);
            ratingsList.setFilter(filter);
            ratingsList.setStartIndex(0);
            ratingsList.setLimit(2);
            profileItem = new CheckableItem(ratings, this.account);
        } else {
            ratingsList = null;
            profileItem = null;
        }
        if (featured != null) {
            // The section label is always shown; when the list has no items, a second text is
            // shown in place of the list.
            container.appendLabel(MidletApp.getInstance().getConfig().getString((short) 325));
            if (featured.getItemCount() == 0) {
                container.appendLabel(MidletApp.getInstance().getConfig().getString((short) 343));
            } else {
                container.addComponent(featured);
            }
        }
        if (!MidletApp.getInstance().getDataStore().getProfile().hasPremiumAccess()) {
            MenuEntryItem entryItem = new MenuEntryItem(this);
            entryItem.pendingHandler = this.mainList;
            container.appendItem(entryItem);
        }
        if (profileItem != null) {
            container.appendItem(profileItem);
            if (ratingsList != null) {
                container.addComponent(ratingsList);
            }
        }
        container.appendItem(new HelpScreen(this, MidletApp.getInstance().getConfig().getString((short) 380), (byte) 0));
        container.appendRecord(getTitleBar());
        return container;
    }

    /**
     * Hands the current title bar to addRecord, drops the cache and appends a newly built bar, so
     * a changed name or phone number appears; the first getTitleBar call builds one if none is
     * cached.
     */
    private void rebuildMenu(ItemScreen2 container) {
        container.addRecord(getTitleBar());
        this.titleBar = null;
        container.appendRecord(getTitleBar());
    }

    private ResourceInfo getTitleBar() {
        if (this.titleBar == null) {
            String str = MidletApp.getInstance().getDataStore().getProfile().getNameOrPhone();
            if (str == null) {
                this.titleBar = new TextItem2(MidletApp.getInstance().getConfig().getString((short) 381));
            } else {
                // Truncated to a width of 212 - Config.maxWidth using the primary renderer, e.g.
                // 172 when maxWidth is 40.
                TextItem2 textItem2 = new TextItem2(TextWrap.truncate(str, 212 - Config.maxWidth, Resources.getPrimaryRenderer()));
                textItem2.setWrapped(true);
                this.titleBar = textItem2;
            }
        }
        return this.titleBar;
    }

    public final Short getCommandKey() {
        return Codes.SETTINGS_SCREEN;
    }

    public final boolean isExpandable() {
        return false;
    }

    public final void setContainer(ItemScreen2 container) {
        super.setContainer(container);
        // Dropping the header list makes onActivate, onChange and onEvent skip their refresh until
        // createContainer runs again.
        if (container == null) {
            this.mainList = null;
        }
    }

    public final String getName() {
        return null;
    }

    public final void onActivate() {
        // Refreshes only when the header list exists and getOrCreateContainer(false) returns a
        // container, and does so before the inherited activation runs.
        if (!(this.mainList == null || getOrCreateContainer(false) == null)) {
            getOrCreateContainer(true).setHeader(this.mainList);
            rebuildMenu(getOrCreateContainer(true));
        }
        super.onActivate();
    }

    public final void setIcon(Image image) {
    }

    public final void onChange(SyncRecord source, byte eventType, Object data) {
        super.onChange(source, eventType, data);
        // Reacts only to the very object the data store holds as its profile. The account field is
        // updated even without a header list, but the screen is refreshed only when one exists.
        if (source != null && source == MidletApp.getInstance().getDataStore().getProfile()) {
            this.account = (Profile) source;
            if (this.mainList != null) {
                this.mainList.setDataObject(this.account);
                getOrCreateContainer(true).setHeader(this.mainList);
                rebuildMenu(getOrCreateContainer(true));
            }
        }
    }

    public final void onEvent(ListItem item, byte eventType, Object data) {
        super.onEvent(item, eventType, data);
        if (!(this.mainList == null || getOrCreateContainer(false) == null)) {
            getOrCreateContainer(true).setHeader(this.mainList);
            rebuildMenu(getOrCreateContainer(true));
        }
    }

    public final int getItemHeight() {
        return 23;
    }

    public final int getIndex2() {
        return 0;
    }

    public final Image getLeftIcon() {
        return Resources.getImage((short) -32706);
    }

    public final Image getIcon() {
        return Resources.getImage((short) -32720);
    }

    public final String getStatusText() {
        // Null for premium users; otherwise one of two texts, chosen by whether the profile is
        // online.
        if (!MidletApp.getInstance().getDataStore().getProfile().hasPremiumAccess()) {
            return MidletApp.getInstance().getDataStore().getProfile().isOnline() ? MidletApp.getInstance().getConfig().getString((short) 330) : MidletApp.getInstance().getConfig().getString((short) 331);
        }
        return null;
    }

    public final boolean hasHelp() {
        return true;
    }
}
