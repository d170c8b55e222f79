package unnamed;

/**
 * Used to represent the item for the item renderer that is in question
 */
public class ListItem implements Labeled {
	/**
	 * The record this item shows
	 */
	private SyncRecord dataObject;

	/**
	 * Used to tie us to the parent widget we may want to inherit options from
	 */
	private CompositeNode parent;

	/**
	 * Formatting information governing how to display this item
	 */
	private ItemList4 layoutInfo;

	/**
	 * The label shown for this item
	 */
	private String name;

	/**
	 * Style settings for this item
	 */
	private ItemScreen2 styleInfo;

	/**
	 * Flags describing this item
	 */
	private int flags;

	/**
	 * Null constructor
	 */
	public ListItem() {
	}

	/**
	 * The default constructor
	 * @param dataObject the object you are using
	 */
	public ListItem(SyncRecord dataObject) {
		// This calls the overridable setDataObject, so a subclass override runs before the
		// subclass's own field initializers.
		setDataObject(dataObject);
	}

	/**
	 * Returns if the listing is read-only
	 * @return   If read-only or not
	 */
	public boolean isReadOnly() {
		return false;
	}

	/**
	 * Determines if this item is selectable in the list
	 * @return If this item is selectable or not.
	 */
	public boolean isSelectable() {
		return true;
	}

	/**
	 * Determines if this item is active and is not grayed out
	 *
	 * @return   If this item is active or not
	 */
	public boolean isActive() {
		return true;
	}

	/**
	 * Assign the data object so you can retrieve info as needed
	 *
	 * @param   dataObj  The object you are using
	 */
	public void setDataObject(SyncRecord dataObj) {
		dataObject = dataObj;

		// If we are dealing with a screen item and have no label yet
		if (dataObj instanceof ScreenItem && (getLabel() == null)) {
			name = ((ScreenItem) dataObj).getLabelText();
		}
	}

	/**
	 * Get the source object for this record
	 *
	 * @return   The data object being used
	 */
	public final SyncRecord getDataObject() {
		// The record is null until setDataObject is called, for example after the null
		// constructor.
		return dataObject;
	}

	/**
	 * Retrieves the details for this item
	 * @return The details
	 */
	public Choice getDetails() {
		return null;
	}

	/**
	 * If an item has additional buttons for details, this allows to get what
	 * should be displayed for the various types
	 * @return   The details items
	 */
	public Choice[] getDetailItems() {
		return null;
	}

	/**
	 * Retrieves the type of this item
	 * @return This item's type
	 */
	public final short getType() {
		// The type is always 8 and cannot be overridden, so getIconId is always 8 as well.
		return (short) 8;
	}

	/**
	 * <p>Retrieves the parent of this ListItem.</p>
	 *
	 * @return the parent CompositeNode.
	 */
	public final CompositeNode getParent() {
		// The parent is null until setParent is called.
		return parent;
	}

	/**
	 * <p>
	 * Set the parent of this ListItem.
	 * </p>
	 *
	 * @param   parent
	 */
	public final void setParent(CompositeNode parent) {
		this.parent = parent;
	}

	/**
	 * Retrieves the empty spacing.
	 * @return the empty spacing
	 */
	public int getSpacing() {
		// Subclasses override this; NamedEntry returns 1.
		return 10;
	}

	/**
	 * Retrieve the hint used by a list item.
	 * @return the hint string, or null if there is no hint
	 */
	public final String getHint() {
		return null;
	}

	/**
	 * Sets layout info.
	 *
	 * @param layoutInfo The layout information
	 */
	public final void setLayoutInfo(ItemList4 layoutInfo) {
		// getCells passes this on to the record, so it must be set before cells are asked for.
		this.layoutInfo = layoutInfo;
	}

	/**
	 * Returns an object to represent the sort order.
	 * @return the sort key of the data object, or null
	 */
	public Short getSortOrder() {
		Short sortOrder = null;
		// With no record the sort order is null.
		if (dataObject != null) {
			sortOrder = dataObject.getErrorCode();
		}
		return sortOrder;
	}

	/**
	 * {@inheritDoc}
	 * @return cell contents
	 */
	public final Object[][] getCells() {
		Object[][] cells = null;
		// With no record the cells are null.
		if (dataObject != null) {
			cells = dataObject.getParams(layoutInfo);
		}
		return cells;
	}

	/**
	 * Retrieves label to be used in display
	 * @return   The label
	 */
	public String getLabel() {
		return name;
	}

	/**
	 * To set the name for this item
     */
	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * Get the flags used to describe what type of info this object holds
	 * @return   A bit list of item types
	 */
	public final int getFlags() {
		return flags;
	}

	/**
	 * Set the bit flags that identify what type of object we are dealing with
     */
	public final void setFlags(int flags) {
		this.flags = flags;
	}

	/**
	 * Returns an array of Choice items for the options of this item
     */
	public Choice[] getOptionItems() {
		return null;
	}

	/**
	 * Get the current information about how the screen is displayed
	 * @return   The settings flags
	 */
	public final ItemScreen2 getStyleInfo() { return styleInfo; }

	/**
	 * Store the record that is holding information on how to style the screen
     */
	public final void setStyleInfo(ItemScreen2 tracker) {
		styleInfo = tracker;
	}

	/** Component: the default command, see getDetails(). */
	public Choice getFirst() { return getDetails(); }

	/** Component: the detail commands, see getDetailItems(). */
	public Choice[] getChoices() { return getDetailItems(); }

	/** Component: the option commands, see getOptionItems(). */
	public Choice[] getAll() { return getOptionItems(); }

	/** ResourceInfo: whether the row can be chosen, see isSelectable(). */
	public boolean isEnabled() { return isSelectable(); }

	/** ResourceInfo: whether the row is shown active (not grayed out), see isActive(). */
	public boolean isVisible() { return isActive(); }

	/** ResourceInfo: the icon id of the row, see getType(). */
	public short getIconId() { return getType(); }

	/** ResourceInfo: the row class, see getSpacing(). */
	public int getCount() { return getSpacing(); }

	/** ResourceInfo: the caption shown for the focused row, see getHint(). */
	public String getCaption() { return getHint(); }
}
