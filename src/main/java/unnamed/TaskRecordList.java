/*
 * Builds each child as a TitledElement from the list's inherited maxItems and expanded values.
 */
package unnamed;

public final class TaskRecordList extends ItemList6 {

    public TaskRecordList(SyncRecord source) {
        super(source);
    }

    public final ListItem createChild(SyncRecord toSync) {
        return (new TitledElement(maxItems, expanded));
    }

    public final ListItem[] newChildArray(int length) {
        return (new TitledElement[length]);
    }
}
