package unnamed;

import java.util.Vector;

/**
 * The entries of a record list that pass a type filter, with a selection that
 * the user builds by ticking entries; listeners hear of every change.
 */
public final class Item2 {

    private final ItemList4 source;
    private Controller itemType;
    private Vector selection = new Vector();
    private final Vector listeners = new Vector();

    public Item2(ItemList4 source) {
        this.source = source;
    }

    /** Sets the filter that picks the entries of the list. */
    public final void setItemType(Controller itemType) {
        this.itemType = itemType;
        fireChanged();
    }

    /** Sets the selected records; null clears the selection. */
    public final void setSelection(SyncRecord[] records) {
        selection = new Vector();
        if (records != null) {
            for (int i = 0; i < records.length; i++) {
                selection.addElement(records[i]);
            }
        }
        fireChanged();
    }

    /** Ticks or unticks one record. */
    public final void toggle(SyncRecord record) {
        if (selection.contains(record)) {
            selection.removeElement(record);
        } else {
            selection.addElement(record);
        }
        fireChanged();
    }

    public final boolean isSelected(SyncRecord record) {
        return selection.contains(record);
    }

    /** The selected records. */
    public final SyncRecord[] getSelection() {
        SyncRecord[] result = new SyncRecord[selection.size()];
        selection.copyInto(result);
        return result;
    }

    /** The number of entries that pass the filter. */
    public final int size() {
        if (source == null) {
            return 0;
        }
        return itemType == null ? source.getSize() : source.countMatching(itemType);
    }

    public final ItemList4 getSource() {
        return source;
    }

    public final void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    private void fireChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((Listener) listeners.elementAt(i)).onEvent(null, (byte) 2, this);
        }
    }
}
