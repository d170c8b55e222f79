/*
 * List command whose children are TrackItems built from the source cursor. Its label gets the
 * source's row count appended.
 */
package unnamed;

public final class ResultList extends ListCommand {

    public ResultList(ItemList4 entry, Handler2 filter) {
        super(entry, null);
        
    }

    public final ListItem createChild(SyncRecord data) {
        // The source must be a Cursor, or the cast throws ClassCastException.
        return new TrackItem(((Cursor)this.getSource()).getValues(), this.getMode());
    }

    public final ListItem[] newChildArray(int length) {
        return new TrackItem[length];
    }

    public final String getLabel() {
        // A label "Songs" over 12 rows becomes "Songs [12]". A null label stays null.
        if (super.getLabel() == null){ return null; }
            return super.getLabel() + " [" + this.getSource().getCount() + "]";
    }
}
