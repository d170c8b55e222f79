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

/** Gets the mode. */
public byte getMode2();

/** Indicates if the item is hidden. */
public boolean isHidden();

/** Indicates if this object is locked. */
public boolean isLocked2();

/** Indicates if this is a read-only field or not. */
public boolean isReadOnly2();

/** Indicates if the item should be visible or not. */
public boolean isVisible2();

/** Indicates if the item is active. */
public boolean isEnabled3();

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
