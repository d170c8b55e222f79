/*
 * Each record is wrapped in a Link that holds its position. runTask fetches every record that has
 * a data name and remembers whether the last one fetched is open. The first run always ends with
 * initialized set to true and the owner's state set to 0.
 */
package unnamed;

/**
 * Hands each linked record that has a data name to the task and, on the first
 * run, notifies the owner.
 */
public final class ItemList2 extends BackgroundTask {

    public final void runTask() {
        boolean wasInitialized = this.initialized;
        TaskOwner owner = getStore();
        if (this.items != null) {
            for (int i = 0; i < this.items.length; i++) {
                SyncRecord r;
                if ((r = this.items[i].getRecord())
                        != null
                        && r.getDataName() != null) {
                    MidletApp.getInstance().getRegistry().fetchResource(r);
                    // If the last record fetched is not open, initialized becomes false, and the
                    // next run notifies the owner again.
                    this.initialized = r.isOpen();
                }
            }
        }
        if (!wasInitialized) {
            this.initialized = true;
            if (owner != null) {
                owner.setState(0);
            }
        }
    }

    public ItemList2(SyncRecord record) {
        this(new SyncRecord[] { record });
    }

    public ItemList2(SyncRecord[] records) {
        this();
        // A null array leaves items null, so runTask then only handles the owner notice.
        if (records != null) {
            this.items = new Link[records.length];
            for (int i = 0; i < records.length; i++) {
                this.items[i] = new Link(
                        null, records[i], i);
            }
        } else {
            this.items = null;
        }
    }

    private Link[] items;
    private boolean initialized = false;

    public ItemList2() {
        this.setRank(10);
    }

}
