package unnamed;

/**
 * List node that shows the name of its record
 */
public final class NamedEntry
	extends ImageTile
	implements NamedItem {
	/**
	 * Cached copy of the name
	 */
	private String cachedName;

	public final ListItem createChild(SyncRecord record) {
		// The argument is ignored. Every child is built from this node's own record, which must be
		// a ListModel.
		return new MenuEntry((ListModel) getDataObject());
	}

	public final ListItem[] newChildArray(int count) {
		return new MenuEntry[count];
	}

	public final String getLabel() {
		// The name is cached on the first call, so later renames of the record are not seen. If
		// both names are null, it is looked up again on the next call.
		if (cachedName == null) {
			ItemImpl2 groupRecord = (ItemImpl2) getDataObject();

			// Fall back to the default name if there is no preferred one
			cachedName = groupRecord.getPreferredName();
			if (cachedName == null) {
				cachedName = groupRecord.getDefaultName();
			}
		}
		return cachedName;
	}

	/** Gets the secondary label: the label of the node, see getNodeLabel(). */
	public final String getSecondaryLabel() {
		return getNodeLabel();
	}

	public final int getTypeCode() {
		return 1;
	}

	public final int getSpacing() {
		return 1;
	}
}
