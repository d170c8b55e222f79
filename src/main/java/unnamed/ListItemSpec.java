package unnamed;

/**
 * Item list that holds Base records
 */
public final class ListItemSpec extends ItemList4 {
	public final byte getType() {
		return (byte) 19;
	}

	public final SyncRecord[] createArray(int count) {
		// The array's runtime type is Base[], so storing any other SyncRecord in it throws
		// ArrayStoreException.
		return new Base[count];
	}

}
