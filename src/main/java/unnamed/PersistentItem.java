/*
 * An abstract screen item with a version number that always reports itself read-only.
 */
package unnamed;

public abstract class PersistentItem extends ScreenItem
{
	public abstract int getVersion();
	
	public final boolean isReadOnly()
	{
		return true;
	}
}
