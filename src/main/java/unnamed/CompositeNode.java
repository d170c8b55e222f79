package unnamed;

import java.util.Vector;

/**
 * Shows a list as a single list item.
 */
public class CompositeNode extends ListItem implements Listener
{
/** Holds the parent data object. */
private ItemList4 parentNode;

/** Holds the parent's sort order. */
private Handler2 sortOrder;

/** Holds the parent's filter. */
private Controller filter;

/** Holds the resulting entry list. */
private Link[] cachedEntries;

/** Holds the resulting child list. */
private ListItem[] cachedChildren;

/** Holds the listener list. */
private Vector listeners;

/** Holds the label to use. */
private String label;

/** Indicates if the label is followed by the bracketed count. */
private boolean bracketed;

/** Holds the buffer used to format the label. */
private StringBuffer textBuffer;

/** Holds the first index to get. */ 
private int startIndex = -1;

/** Holds the number of items to get. */
private int limit = -1;

/** Holds the row selected first, -1 for none. */
private int selectedIndex = -1;

/** Holds how many rows are shown at once, 0 for all. */
private int visibleRows = 0;

/**
 * Constructor for an empty instance.
 */
public CompositeNode()
{
	textBuffer = new StringBuffer();
}

/**
 * Constructor for an instance based on the given <code>SyncRecord</code> object.
 * 
 * @param data The data object.  
 */
public CompositeNode( SyncRecord data )
{
	textBuffer = new StringBuffer();
	setDataObject( data );
}

/**
 * Sets the data object to use.
 * 
 * @param data The data object.  
 */
public void setDataObject( SyncRecord data )
{
	// Drops lists built from the previous data object before the new one is set, so children of
	// the old list are never returned for the new one.
	clearCache();
	super.setDataObject( data );
	// Only an ItemList4 sets parentNode and the label; any other record leaves both as they were.
	if( data instanceof ItemList4 ) {
		this.parentNode = (ItemList4) data;
		// A label already present is kept, so one given through setLabel before the data object
		// wins over the parent's display text.
		if( getNodeLabel() == null ) {
			label = parentNode.getDisplayText();
		}
		// Event 2 is the same event the sort, filter, start and limit setters send;
		// notifyListeners also clears both caches.
		notifyListeners( this, (byte) 2, null );
	}
}

/** Sets the sort order to use. */
public final void setSortOrder( Handler2 order )
{
	sortOrder = order;
	notifyListeners( this, (byte) 2, null );
}

/** Gets the sort order to use. */
public final Handler2 getSortHandler()
{
	return sortOrder;
}

/** Sets the filter to use. */
public final void setFilter( Controller filter )
{
	this.filter = filter;
	notifyListeners( this, (byte) 2, null );
}

/** Gets the current filter in use. */
public Controller getFilter()
{
	return filter;
}

/** Returns <code>false</code> always. */
public boolean isExpandable()
{
	return false;
}

/** Creates a new data item. */
public ListItem createChild( SyncRecord data )
{
	return new ListItem();
}

/** Creates an array of these items. */
public ListItem[] newChildArray( int len )
{
	return new ListItem[ len ];
}

/** Returns the entries to present. */
private Link[] getEntries()
{
	// A null from loadEntries is not kept, so select runs again on every call until it returns a
	// list.
	if( cachedEntries == null ) {
		cachedEntries = loadEntries();
	}
	return cachedEntries;
}

/** Returns the entries to present. */
public Link[] loadEntries()
{
	// startIndex and limit stay -1 until set and are passed to select as they are.
	return getParentList().select( sortOrder, getFilter(), startIndex, limit );
}

/** Gets the total number of entries in list. */
public int getChildCount()
{
	Link[] ll = getEntries();
	// With no selected entries the count comes from the data object, which is cast to ItemList4;
	// any other data object throws ClassCastException here.
	if( ll != null ) {
		return ll.length;
	} else {
		return ((ItemList4) getDataObject()).getCount(); 
	}
}

/** Loads the child entries based on the filter and sort order. */
public ListItem[] getChildren()
{
	// Get the filter/sort and reformat the listing 
	if( cachedChildren == null ) {
		// An exception while building leaves cachedChildren null, so this call returns null and
		// the next call builds again.
		try {
			// Get the entries
			Link[] entries = getEntries();
			if( entries != null ) {
				ListItem[] itemList = newChildArray( entries.length );
				for( int i = 0; i < entries.length; i++ ) {
					ListItem item = createChild( entries[ i ].getRecord() );
					// Flags hold the entry's index plus one, e.g. index 0 gives 1.
					item.setFlags( entries[ i ].getIndex() + 1 );
					item.setLayoutInfo( (ItemList4) getDataObject() );
					item.setParent( this );
					item.setDataObject( entries[ i ].getRecord() );
					itemList[ i ] = item;
				}
				cachedChildren = itemList;
			} else {
				
				// There are no items to show
				cachedChildren = newChildArray( 0 );
			}
		} catch( Exception e ) {
		}
	}
	return cachedChildren;
}

/** Clears the cache and notifies registered listeners about the event. */
public final void notifyListeners( ListItem item, byte event, Object data )
{
	// Every event, including ones passed on through onEvent, drops both caches before any listener
	// runs, so listeners reading children or the count get a fresh selection.
	clearCache();
	if( listeners != null ) {
		for( int i = 0; i < listeners.size(); i++ ) {
			((Listener) listeners.elementAt( i )).onEvent( item, event, data );
		}
	}
}

/** Adds a new listener. */
public final void addListener( Listener item )
{
	if( listeners == null ) {
		listeners = new Vector();
	}
	// Null and already registered listeners are ignored; contains compares with equals.
	if( item != null && !listeners.contains( item ) ) {
		listeners.addElement( item );
	}
}

/** Gets the parent node. */
public final ItemList4 getParentNode()
{
	return parentNode;
}

/** Notify registered listeners about a changed object. */
public final void notifyDataChanged( Choice old )
{
	// Unlike notifyListeners, this keeps the caches.
	if( listeners != null ) {
		for( int i = 0; i < listeners.size(); i++ ) {
			((Listener) listeners.elementAt( i )).notifyUpdated( old );
		}
	}
}

/** Implements <code>Listener</code> interface. */
public final void onDetach()
{
}

/** Implements <code>Listener</code>: passes the event on. */
public final void onEvent( ListItem item, byte event, Object data )
{
	notifyListeners( item, event, data );
}

/** Implements <code>Listener</code>: passes the change on. */
public final void notifyUpdated( Choice item )
{
	notifyDataChanged( item );
}

/** Implements <code>Listener</code>. */
public final void notifyChanged()
{
	onDetach();
}

/** Clears the entry list. */
public void clearCache()
{
	cachedChildren = null;
	cachedEntries = null;
}

/** Returns the row a screen focuses when the node is added to it, -1 for none. */
public int getInitialFocusIndex()
{
	return -1;
}

/** Indicates if this is a read-only field or not. */
public boolean isReadOnly()
{
	boolean readOnly = false;
	Choice obj = getDetails();
	if( obj instanceof Labeled ) {
		readOnly = ((Labeled) obj).isReadOnly();
	}
	return readOnly;
}

/** Returns the item label or null. */
public String getNodeLabel()
{
	if( bracketed ) {
		// Rebuilt on every call; e.g. label "Inbox" on an open list with 3 children gives "Inbox
		// [3]".
		return formatLabel( label, '[', true, true );
	} else {
		return label;
	}
}

/** Proposes a new label to use. */
public final void setLabel( String label )
{
	this.label = label;
}

/** Returns the content object to use for editing. */
protected ItemList4 getParentList()
{
	return parentNode;
}

/** Gets the data source to fetch and update data from. */
public final ItemList4 getSource()
{
	return parentNode;
}

/** Indicates if the parameter share the same data source object. */
public boolean isOwnSource( SyncRecord parent )
{
	// Compares by identity, not equals.
	if( parent == getDataObject() ) {
		return true;
	}
	return false; 
}

/** Creates an array of the same type used by the data source. */
public SyncRecord[] newSourceArray( int len )
{
 	return parentNode.createArray( len );
}

/** Gets the children of this item that share the same data source as this. */ 
public final SyncRecord[] getSourceItems()
{
	// Returns null when nothing was selected; otherwise records in the order of the selected
	// entries.
	Link[] ll = getEntries();
	if( ll != null ) {
		SyncRecord[] itemList = newSourceArray( ll.length );
		for( int i = 0; i < ll.length; i++ ) {
			itemList[ i ] = ll[ i ].getRecord();
		}
		return itemList;
	}
	return null;
}

/** Resets the first index to get to zero. */
public final void setStartIndex( int val )
{
	startIndex = 0;
	notifyListeners( this, (byte) 2, null );
}

/** Gets the first index to get, -1 for all. */
public final int getStartIndex()
{
	return startIndex;
}

/** Gets the record this node shows: the list its children are made from. */
public final SyncRecord getDataSource()
{
	return getDataObject();
}

/** Sets the row selected first. */
public final void setSelectedIndex( int index )
{
	selectedIndex = index;
}

/** Gets the row selected first, -1 for none. */
public final int getSelectedIndex()
{
	return selectedIndex;
}

/** Sets how many rows are shown at once (0: all). */
public final void setVisibleRows( int rows )
{
	// Also sets the fetch limit to the same number, which clears the caches and notifies
	// listeners.
	visibleRows = rows;
	setLimit( rows );
}

/** Gets how many rows are shown at once. */
public final int getVisibleRows()
{
	return visibleRows;
}

/** Gets the number of children, same as getChildCount. */
public int getItemCount()
{
	return getChildCount();
}

/** Sets the number of items to get. */
public final void setLimit( int result )
{
	limit = result;
	notifyListeners( this, (byte) 2, null );
}

/**
 * Returns a String of the appended label and count in the form: 
 * Label [#] or
 * Label (#)
 * where # is the record count.
 * 
 * @param label Label to use. Can be null.
 * @param type Indicates the bracketing type to use. Can be either '(', '[' or ' ' for none.
 * @param childrenOnly Not used.
 * @param addClosedHint Indicates if the result should include a "..." in case this node
 * is not open and has an owner; otherwise null is returned in that case */
public final String formatLabel( String label, char type, boolean childrenOnly, boolean addClosedHint )
{
	String str = label;
	if( getDataObject() != null ) {
		// textBuffer is shared by all calls, so building the text is serialized on it.
		synchronized( textBuffer ) {
			textBuffer.setLength( 0 );
			if( label != null ) {
				// e.g. "Inbox" with type '(' and 3 children gives "Inbox (3)"; type ' ' gives
				// "Inbox 3".
				textBuffer.append( label ).append( " " );
			}
			switch( type ) {
			case '[':
				textBuffer.append( "[" );
				break;
			case '(':
				textBuffer.append( "(" );
				break;
			}
			
			// Is this node open for editing or not?
			if( !getDataObject().isOpen() ) {
				if( getDataObject().getOwner() == null ) {
					textBuffer.append( "0" );
				} else if( addClosedHint ) {
					textBuffer.append( "..." );
				} else {
					return null;
				}
				
			// Append the item count
			} else {
				// May load the entries through select when none are cached.
				int count = getChildCount();
				textBuffer.append( count );
			}
			
			// Append end-label
			switch( type ) {
			case '[':
				textBuffer.append( "]" );
				break;
			case '(':
				textBuffer.append( ")" );
				break;
			}
			str = textBuffer.toString();
		}
	}
	return str;
}

/** Marks this item's label to be followed by the bracketed number of children. */
public final void markLabelRequired( boolean value )
{
	bracketed = true;
}

/** Same as setSortOrder: the handler that orders the children. */
public void setRenderer( Handler2 order )
{
	setSortOrder( order );
}
}
