package unnamed;

/**
 * Date item type.
 */
public final class DateItemType extends ItemType
{
/** Returns <code>true</code> always. */
public final boolean isAlwaysOn()
{
	return true;
}

/** Returns the type code. */
public final byte getType()
{
	return 59;
}

/** Creates a properly dimensioned array of this type. */
public final SyncRecord[] newItemArray( int len )
{
	// Arrays are MailMessage arrays; storing any other record type in them throws
	// ArrayStoreException.
	return new MailMessage[ len ];
}

/** Returns the slot count. */
public final int getSlotCount()
{
	return 1;
}
}
