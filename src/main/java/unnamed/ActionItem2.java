package unnamed;

import javax.microedition.lcdui.Image;

// Action item with async loading and dialog support
public final class ActionItem2 extends ImageItem {

    private Image icon;
    private String pendingName;

    public ActionItem2(String title, String hint, Controller controller, Image icon) {
        // The shared-items list feeds the item and its filter, and the item also registers as its
        // listener below, so changes to it reach onChange.
        super(null, hint, MidletApp.getInstance().getDataStore().getFriendList().getSharedItems(),
                new RecordFilter(MidletApp.getInstance().getDataStore().getFriendList().getSharedItems()),
                new DateSortKeyExtractor(), controller, null, null);
        setRecords((SyncRecord[]) null);
        this.icon = icon;
        setAsync(true);
        MidletApp.getInstance().getDataStore().getFriendList().getSharedItems().addEventListener(this);
    }

    // Forward the change to the underlying record
    public final void onChange(SyncRecord record, byte type, Object value) {
        super.onChange(record, type, value);
        // Only changes from some other record are passed on to this item's record, so its own
        // change is not echoed back to it.
        if (record != getRecord()) {
            getRecord().onChange(getRecord(), type, value);
        }
    }

    // Handle select - show dialog if pending name set
    public final void onActivate() {
        // The dialog path needs an empty record, a pending name, and a target that is not already
        // an AlertDialog; otherwise normal activation runs. Either way a fetch of 10 shared items
        // is queued afterwards.
        if (getRecord().getSize() == 0 && pendingName != null
                && !(getTarget() instanceof AlertDialog)) {
            // Show the dialog for the pending name
            setBackScreen(getCurrentScreen());
            setScreen(getTarget());
            AlertDialog dialog = new AlertDialog(pendingName, getTarget());
            MidletApp.getInstance().getCommands().register(dialog);
        } else {
            super.onActivate();
        }
        // Queue a fetch of the shared items
        MidletApp.getInstance().getTaskQueue().enqueue(new FetchTask(MidletApp.getInstance().getDataStore().getFriendList().getSharedItems(), 10));
    }

    // Blocked while the record is empty and a name is pending
    public final boolean isActionEnabled() {
        return super.isActionEnabled() && (getRecord().getSize() > 0 || pendingName == null);
    }

    public final int getLayoutId() {
        return 23;
    }

    public final int getMode() {
        return 0;
    }

    public final Image getNormalImage() {
        return null;
    }

    public final String getSubtitle() {
        return null;
    }

    public final Image getSelectedImage() {
        return icon;
    }

    public final boolean isCacheable() {
        return true;
    }

    public final boolean isPopup() {
        return true;
    }

    /**
     * A null name lifts the block in isActionEnabled and turns off the dialog path in onActivate.
     */
    public final void setPendingName(String name) {
        pendingName = name;
    }
}
