/*
 * Record type with id 27 that maps its schema key to itself and creates its arrays as ListModel
 * arrays.
 */
package unnamed;

public class BaseSchema extends ItemList4 {

	public BaseSchema() {

	}

	public byte getTypeId() {
		return 27;
	}

	public SyncRecord[] createArray(int length) {
		return new ListModel[length];
	}

	public Short getCode() {
		return Codes.BASE_SCHEMA_CODE;
	}

	public Object[][] getMappings() {
		return new Object[][]{{Codes.BASE_SCHEMA_KEY, this}};
	}

}
