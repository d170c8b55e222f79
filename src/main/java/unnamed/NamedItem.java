package unnamed;

/**
 * An item with a secondary label and an active state.
 */
public interface NamedItem extends Labeled {

	/**
	 * Returns true iff this <code>NamedItem</code> is active, false
	 * otherwise.
	 * 
	 * @return true iff this <code>NamedItem</code> is active, false
	 * otherwise
	 */
	boolean isActive();

	/**
	 * Returns this <code>NamedItem</code>'s secondary label.
	 * 
	 * @return this <code>NamedItem</code>'s secondary label
	 */
	String getSecondaryLabel();
}
