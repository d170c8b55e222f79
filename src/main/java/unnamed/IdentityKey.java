/*
 * Map key that is equal only for the same record instance; the screen, type and extra constructor
 * arguments are not stored.
 */
package unnamed;

final class IdentityKey
{
SyncRecord owner;

public IdentityKey( ItemScreen2 source, SyncRecord component, byte type, Object extra )
{
	this.owner = component;
}

/** Implements <code>Object.equals</code> method. */
public final boolean equals( Object that )
{
	if( that instanceof IdentityKey == false ) {
		return false;
	}
	IdentityKey key = (IdentityKey) that;
	if( key.owner == owner ) {
		return true;
	}
	return false;
}

public final int hashCode()
{
	// A null owner hashes to 7.
	int code = 7;
	if( owner != null ) {
		code += owner.hashCode();
	}
	return code;
}
}
