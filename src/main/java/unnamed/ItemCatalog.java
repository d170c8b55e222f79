/*
 * Lazily builds and caches the detail choices of a menu entry whose data object is a track; the
 * list holds a single BlockedCheck.
 */
package unnamed;

import java.util.Vector;

public final class ItemCatalog extends MenuEntry {
    private Choice[] items;

    public ItemCatalog(ListModel model, int position) {
        super(model, position);
    }

    public final Choice[] getDetailItems() {
        // With no data object the cache stays null and null is returned, so a later call tries
        // again; a non-track object throws ClassCastException at the cast.
        if (this.items == null) {
            SyncRecord dataObject = getDataObject();
            Track2 track = (Track2) dataObject;
            if (dataObject != null) {
                Vector itemList = new Vector();
                itemList.addElement(new BlockedCheck(track, 0));
                this.items = new Choice[itemList.size()];
                itemList.copyInto(this.items);
            }
        }
        return this.items;
    }
}
