package unnamed;

import java.util.Vector;

/**
 * The entries of a record list that pass a type filter, shown as rows the user ticks
 * (a member row each); the ticked records are the selection. Listeners hear of every change.
 */
public final class Item2 extends CompositeNode {

    private Vector selection = new Vector();

    public Item2(ItemList4 source) {
        super(source);
    }

    /** Sets the filter that picks the entries of the list. */
    public final void setItemType(Controller itemType) {
        setFilter(itemType);
    }

    /** Sets the selected records; null clears the selection. */
    public final void setSelection(SyncRecord[] records) {
        selection = new Vector();
        if (records != null) {
            for (int i = 0; i < records.length; i++) {
                selection.addElement(records[i]);
            }
        }
        notifyListeners(this, (byte) 2, null);
    }

    public final boolean isSelected(SyncRecord record) {
        return selection.contains(record);
    }

    /**
     * The selected records: the rows ticked on the screen that shows the list, else the
     * records set or toggled here.
     */
    public final SyncRecord[] getSelection() {
        ItemScreen2 screen = getStyleInfo();
        if (screen != null) {
            SyncRecord[] ticked = screen.getVisibleChildren(this);
            if (ticked != null) {
                return ticked;
            }
        }
        SyncRecord[] result = new SyncRecord[selection.size()];
        selection.copyInto(result);
        return result;
    }

    /** The number of entries that pass the filter. */
    public final int size() {
        return getDataObject() == null ? 0 : getChildCount();
    }

    /** Makes the row of a member: a row with a tick box. */
    public final ListItem createChild(SyncRecord record) {
        return new ImageItem2((Profile) record) {
            public boolean hasToggle() {
                return true;
            }
        };
    }

    public final ListItem[] newChildArray(int len) {
        return new ImageItem2[len];
    }
}
