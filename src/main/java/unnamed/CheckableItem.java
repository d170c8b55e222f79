/*
 * Shows a node's records as a list screen whose header names the profile, and keeps one empty
 * notice in the list while the node is active and has no records. The emptyNoticeShown flag
 * records whether the notice is in the current container: showEmptyNotice sets it, and the event
 * path and createContainer clear it.
 */
package unnamed;

public final class CheckableItem extends ScreenItem2 {

    private boolean emptyNoticeShown;
    private Selection node;
    private ResourceInfo emptyNotice;
    private Profile profile;


    public CheckableItem(Selection node, Profile profile) {
        super(MidletApp.getInstance().getConfig().getString((short) 373), MidletApp.getInstance().getConfig().getString((short) 374), node, new ItemFactory2(node, null), null, null, true, null);
        this.emptyNoticeShown = false;

        this.profile = profile;
        this.node = node;
        setItems((SyncRecord[]) null);
    }


    public final ItemScreen2 createContainer() {
        ItemScreen2 container = super.createContainer();
        // A new container holds no notice yet, so the flag is reset here to let onDetach or
        // onEvent append the notice again.
        this.emptyNoticeShown = false;
        String displayName = this.profile.getNameOrPhone();
        StringBuffer label = new StringBuffer();
        String text = null;

        if (displayName == null) {
            text = MidletApp.getInstance().getConfig().getString((short) 375);
            if (null != text && 0 < text.length()) {
                label.append(text);
            }
        } else {
            text = MidletApp.getInstance().getConfig().getString((short) 376);
            if (null != text && 0 < text.length()) {
                label.append(text);
                // A space is added only when the configured text lacks one, so text 'X' or 'X '
                // with name 'Y' both give 'X Y'.
                if (!text.endsWith(" ")) {
                    label.append(" ");
                }
                label.append(displayName);
            }
        }

        // The label is empty when the chosen configured string is null or empty, and the header
        // then gets a null title.
        MenuItem headerItem = new MenuItem(0 < label.length() ? label.toString() : null, Resources.getImage((short) -32710));
        container.setHeader(headerItem);
        return container;
    }


    public final void onDetach(ItemScreen2 container, CompositeNode parent) {
        if (this.node != null && this.node.isActive() && this.node.getSize() == 0 && !this.emptyNoticeShown) {
            this.showEmptyNotice();
        }
    }


    public final void onEvent(ListItem node, byte eventType, Object eventData) {
        super.onEvent(node, eventType, eventData);
        // Only an event for this node while it is active and empty leads to the notice; every
        // other event takes the else branch.
        if (this.node != null && this.node.equals(node.getDataObject()) && this.node.isActive() && this.node.getSize() == 0) {
            if (!this.emptyNoticeShown) {
                this.showEmptyNotice();
            }
        } else {
            ItemScreen2 container;
            if (this.emptyNoticeShown && (container = this.getOrCreateContainer(false)) != null) {
                container.addRecord(this.getEmptyNotice());
                this.emptyNoticeShown = false;
            }
        }
    }


    private void showEmptyNotice() {
        ItemScreen2 container;
        // The flag is set only when a container exists; with none, nothing is shown and a later
        // call tries again.
        if ((container = this.getOrCreateContainer(false)) != null) {
            container.appendRecord(this.getEmptyNotice());
            this.emptyNoticeShown = true;
        }
    }


    private final ResourceInfo getEmptyNotice() {
        // Built once and reused, so each call to the container gets the same notice object.
        if (this.emptyNotice == null) {
            this.emptyNotice = new TextItem2(MidletApp.getInstance().getConfig().getString((short) 377));
        }
        return this.emptyNotice;
    }


    public final boolean hasHelp() {
        return true;
    }

}
