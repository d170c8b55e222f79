/*
 * A Base subtype whose only behavior is reporting category 26.
 */
package unnamed;

public final class Marker extends Base {

	public final byte getCategory() {
		return 26;
	}

}
