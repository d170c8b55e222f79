package unnamed;

/**
 * Status flags of an item.
 */
public interface StatusFlags extends ErrorEntry
{
/** Gets the precedence level. */
public int getPriority();

/** Gets the kind. */
public byte getKind();

/** Gets the item position in a list. */
public int getIndex();

/** Gets how often the request is retried after the second interval. */
public byte getSecondRetryCount();

/** Indicates if the item is hidden. */
public boolean isHidden();

/** Indicates if the local file of the failed item is deleted. */
public boolean deletesLocalFile();

/** Indicates if the error is shown in an alert. */
public boolean showsAlert();

/** Indicates if the error screen offers to continue. */
public boolean hasContinueOption();

/** Indicates if the error screen offers to retry. */
public boolean hasRetryOption();

/** Indicates if the item is selected or not. */
public boolean isSelected();

/** Indicates if the item is expanded or not. */
boolean isExpanded();

/** Indicates if the data holds an empty or NULL value. */
public boolean isEmpty3();

/** Indicates if this field or object needs to written to cache. */
public boolean isDirty();

/** Gets the code. */
public short getCode();

/** Gets the starting bounds of this data. */
public LocalizedMessage getStartBounds();

/** Gets the ending bounds of this data. */
public LocalizedMessage getEndBounds();

/** Gets the name of this data element. */
public String getName();
}
