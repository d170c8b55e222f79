package unnamed;

public final class CheckableItem extends ScreenItem2 {

    private boolean checked;
    private Selection node;
    private ResourceInfo checkIcon;
    private Profile profile;


    public CheckableItem(Selection node, Profile profile) {
        super(MidletApp.getInstance().getConfig().getString((short) 373), MidletApp.getInstance().getConfig().getString((short) 374), node, new ItemFactory2(node, null), null, null, true, null);
        this.checked = false;

        this.profile = profile;
        this.node = node;
        setItems((SyncRecord[]) null);
    }


    public final ItemScreen2 createContainer() {
        ItemScreen2 container = super.createContainer();
        this.checked = false;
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
                if (!text.endsWith(" ")) {
                    label.append(" ");
                }
                label.append(displayName);
            }
        }

        MenuItem headerItem = new MenuItem(0 < label.length() ? label.toString() : null, Resources.getImage((short) -32710));
        container.setHeader(headerItem);
        return container;
    }


    public final void onDetach(ItemScreen2 container, CompositeNode parent) {
        if (this.node != null && this.node.isActive() && this.node.getSize() == 0 && !this.checked) {
            this.showCheck();
        }
    }


    public final void onEvent(ListItem node, byte eventType, Object eventData) {
        super.onEvent(node, eventType, eventData);
        if (this.node != null && this.node.equals(node.getDataObject()) && this.node.isActive() && this.node.getSize() == 0) {
            if (!this.checked) {
                this.showCheck();
            }
        } else {
            ItemScreen2 container;
            if (this.checked && (container = this.getOrCreateContainer(false)) != null) {
                container.addRecord(this.getCheckIcon());
                this.checked = false;
            }
        }
    }


    private void showCheck() {
        ItemScreen2 container;
        if ((container = this.getOrCreateContainer(false)) != null) {
            container.appendRecord(this.getCheckIcon());
            this.checked = true;
        }
    }


    private final ResourceInfo getCheckIcon() {
        if (this.checkIcon == null) {
            this.checkIcon = new TextItem2(MidletApp.getInstance().getConfig().getString((short) 377));
        }
        return this.checkIcon;
    }


    public final boolean hasHelp() {
        return true;
    }

}
