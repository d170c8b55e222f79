package unnamed;

import java.util.Date;

/**
 * Extracts the received date of a linked message for sorting.
 */
public final class DateSortKeyExtractor extends DateComparator
{
	
public DateSortKeyExtractor()
{
	super( -1 );
}

/** Converts the given object for use with this comparator. */
public final Date toDate( Object data )
{
	Date val = null;
	// Links without a MailMessage record give a null date; an argument that is not a Link throws
	// ClassCastException.
	if( ((Link) data).getRecord() != null && ((Link) data).getRecord() instanceof MailMessage ) {
		val = ((MailMessage) ((Link) data).getRecord()).getReceivedDate();
	}
	return val;
}
}
