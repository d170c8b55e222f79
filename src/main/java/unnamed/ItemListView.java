package unnamed;

/**
 * Composite list node whose children are ItemEntry items.
 */
public final class ItemListView extends CompositeNode {
	/**
	 * Number of items to have per page
	 */
	private int itemsPerPage = 25;

	public ItemListView() {
	}

	public final void setDataObject(SyncRecord record) {
		// A default ItemRenderer is installed only when no sort handler exists, so a sort order
		// set earlier survives a new record.
		super.setDataObject(record);

		// by default use the default sort order
		if (getSortHandler() == null)
			setSortOrder(new ItemRenderer());
	}

	/**
	 * The record being used, and sort by the default comparator
	 * @param settings the record being used
	 */
	public ItemListView(SettingsItem2 settings) {
		this(settings, new ItemRenderer());
	}

	/**
	 * The record being used, with the sort order specified by the caller
	 * @param settings  the record being used
	 * @param sortOrder the sort order to use
	 */
	public ItemListView(SettingsItem2 settings, Handler2 sortOrder) {
		// setDataObject may first install the default ItemRenderer; setSortOrder then replaces it
		// with the caller's order.
		setDataObject(settings);
		setSortOrder(sortOrder);
	}

	/**
	 * Creates the object in the list. In this class, the items for the
	 * children are ItemEntry items
	 */
	public final ListItem createChild(SyncRecord source) {
		// The source must be an Artist, or the cast throws ClassCastException.
		return new ItemEntry((Artist) source, itemsPerPage);
	}

	/**
	 * Returns an array of the objects in the list
	 */
	public final ListItem[] newChildArray(int count) {
		return new ItemEntry[count];
	}

	/**
	 * Creates a blank array of data objects
	 * @param   count    the size
	 */
	public final SyncRecord[] newSourceArray(int count) {
		return SyncRecord.getStore().createRecords((byte) 4, count);
	}

	public final void setItemsPerPage(int perPage) {
		// the argument is ignored, a fixed page size is used
		itemsPerPage = 23;
	}
}
