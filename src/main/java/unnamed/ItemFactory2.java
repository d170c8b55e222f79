package unnamed;

public final class ItemFactory2 extends ListCommand {

	/**
	 * creates a new item factory for the given list; the handler is not used.
	 */
	public ItemFactory2(ItemList4 query, Handler2 dataHandler) {
		super(query, null);
	}

	/**
	 * The entry is ignored; the item is built from the current cursor values and the mode.
	 */
	public final ListItem newItem(SyncRecord entry) {
		return new ItemCatalog(((Cursor) getCursor()).getValues(), getMode());
	}

	public final ListItem[] newItemArray(int size) {
		return new ItemCatalog[size];
	}
}
