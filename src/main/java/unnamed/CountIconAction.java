package unnamed;

/**
 * Sets the icon for a host based on the number of children:
 * 1 child (icon 9)
 * 2 children (icon 10)
 * 3 children (icon 11)
 * any other count (icon 8)
 */
public final class CountIconAction extends FormItem
{
/** Holds the item to update. */
private final Owner2 host;

/**
 * Constructor.
 *  
 * @param host Host item to update. 
 */
public CountIconAction( Owner2 host )
{
	this.host = host;
}

/** Perform the action. */
public final void onActivate()
{
	// Adjust icon to be used and notify listeners
	int num = Owner2.resolveItem( host ).getChildCount();
	// Counts of 0 and of 4 or more both get icon 8.
	byte type;
	switch( num ) {
	case 1:
		type = 9;
		break;
	case 2:
		type = 10;
		break;
	case 3:
		type = 11;
		break;
	default:
		type = 8;
		break;
	}
	host.setIconMode( type );
	// The manager is taken from the host after its icon is set.
	setManager( host.getItemManager() );
}
}
