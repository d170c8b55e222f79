package unnamed;

/**
 * Composite list node whose children are MemberNode items
 */
public final class CompactItemList extends CompositeNode
{
	/**
	 * The number of items to have on each display page
	 */
	private int itemsPerPage;
	
	
	/**
	 * Default constructor
	 *
	 */
	public CompactItemList()
	{
		// This constructor uses a page size of 16. The record constructor always uses 23, whatever
		// size is passed.
		itemsPerPage = 16;
	}
	
	/**
	 * The record being used
	 * 
	 * @param record
	 *            the record whose members are listed
	 * @param size
	 *            ignored, a fixed page size is used
	 */
	public CompactItemList(Base record, int size) {
		setDataObject(record);
		itemsPerPage = 23;
	}

	/**
	 * Creates the object in the list
	 * 
	 * @param source
	 *            The object in the list
	 * @return ListItem The ListItem mapped from the source
	 */
	public final ListItem createChild(SyncRecord source)
	{
		// The source must be a Profile, or the cast throws ClassCastException.
		return new MemberNode((Profile) source, itemsPerPage);
	}

	/**
	 * Returns an array of the objects in the list
	 */
	public final ListItem[] newChildArray(int cnt)
	{
		return new MemberNode[cnt];
	}

	public final int getTypeCode()
	{
		return 1;
	}
	
	public final String getNodeLabel()
	{
		return null;
	}
}
