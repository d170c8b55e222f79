package unnamed;

public class PageList extends CompositeNode {

    private int pageSize = 25;

    public PageList() {
    }

    public PageList(BaseSchema schema) {
        setDataObject(schema);
    }

    /**
     * Every child is an ImageTile of the current page size, whatever the record.
     */
    public ListItem createChild(SyncRecord data) {
        return new ImageTile(pageSize);
    }

    public ListItem[] newChildArray(int size) {
        return new ImageTile[size];
    }

    // the requested size is ignored; the page size is always set to 23
    public final void setPageSize(int size) {
        pageSize = 23;
    }
}
