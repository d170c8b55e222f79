/*
 * A non-editable list whose selections go to the application's parent listener; it remembers its
 * header page and reapplies it when that page reports an event.
 */
package unnamed;

public final class MenuScreen2 extends ItemList implements Listener {
    private Page currentPage;

    public MenuScreen2(String title, MenuScreen form) {
        super(null);
        setEditable(false);
        setListener(MidletApp.getInstance().getParentListener());
    }

    public final void onItemChanged(Choice item) {
    }

    public final void layoutColumns() {
    }

    public final void notifyUpdated(Choice item) {
        onItemChanged(item);
    }

    public final void notifyChanged() {
        layoutColumns();
    }

    public final void onEvent(ListItem source, byte eventType, Object data) {
        // The test is by identity, so events from any other item are ignored.
        if (source == this.currentPage) {
            setHeader(this.currentPage);
        }
    }

    public final void setHeader(Page header) {
        this.currentPage = header;
        super.setHeader(header);
    }
}
