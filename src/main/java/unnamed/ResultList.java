package unnamed;

public final class ResultList extends ListCommand {

    public ResultList(ItemList4 entry, Handler2 filter) {
        super(entry, null);
        
    }

    public final ListItem createCell(SyncRecord data) {
        return new TrackItem(((Cursor)this.getSource()).getValues(), this.getParent());
    }

    public final ListItem[] createArray(int length) {
        return new TrackItem[length];
    }

    public final String getLabel() {
        if (super.getLabel() == null){ return null; }
            return super.getLabel() + " [" + this.getContent().getCount() + "]";
    }
}
