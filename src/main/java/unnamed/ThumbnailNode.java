package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Static list of items with no focus and no options.
 */
public final class ThumbnailNode extends CompositeNode implements MenuEntry2
{
/** Holds the thumbnail loader to use. */
private ImageHolder loader;

/** Holds the parent object. */
private Profile source;

/** Indicates if the items have been loaded. */
private boolean hasLoaded = false;

/** Holds the last known payload. */
private Guid lastPayload;

/** Holds the menu info object. */
private SettingsScreen menuInfo;

/** Holds the style info. */
private MediaSource[] items = null;

/** Holds the maximum length of the title. */
private int maxLength = 0;

/**
 * Creates a new node for the given profile.
 *
 * @param parent The profile behind this menu item.
 */
public ThumbnailNode( Profile parent )
{
	super( parent );
	source = parent;
	// Titles longer than 42 characters are cut in getTitle.
	maxLength = 42;
}

/** Creates a new child node to attach to this list. */
public final ListItem createChild( SyncRecord record )
{
	return new NamedEntry(); 
}

/** All child items are of this type. */
public final ListItem[] newChildArray( int len )
{
	return new NamedEntry[ len ];
}

/** Returns the thumbnail of this profile. */
public final Image getThumbnail()
{
	// See if we have a thumbnail or not
	Image img = Resources.getImage( (short) 295 );
	// The default image 295 is returned when the profile is offline or no loader exists yet.
	if( source.isOnline() ) {
		Guid payload = source.getPayload();
		// A new loader is made only when the payload changed: one of the two is null, or they
		// differ; both null keeps the current one.
		if( payload != null || lastPayload != null ) {
			if( payload == null || lastPayload == null || !payload.isEqualTo( lastPayload ) ) {
				String namespace = ((Profile) getDataObject()).getImageGuidText();  
				loader = new ImageHolder( namespace, MidletApp.getInstance().getIconsFolder() );
				loader.setParent( this );
				loader.setListener( getStyleInfo() );
				// Remembered so the same payload does not make another loader.
				lastPayload = payload;
			}
		}
		if( loader != null ) {
			img = loader.getImage();
		}
	}
	return img;
}

/** Sets the thumbnail to use. */
public final void setThumbnail( Image thumb )
{
	// Ignored until getThumbnail has made a loader.
	if( loader != null ) {
		loader.setImage( thumb );
	}
}

/** Return the number of in-node subelements. */
public final int getChildCount()
{
	// Always zero, so entries are never selected for this node.
	return 0;
}

/** Returns the children of this node. */
public final ListItem[] getChildren()
{
	return null;
}

/** Returns the menu element info object. */
public final Choice getDetails()
{
	if( menuInfo == null ) {
		// Built once from the profile current at the first call, which need not be source.
		Profile current = MidletApp.getInstance().getDataStore().getCurrentProfile();
		menuInfo = new SettingsScreen( current );
	}
	return menuInfo;
}

/** Sets the menu element info object that getDetails() returns. */
public final void setDetails( SettingsScreen info )
{
	menuInfo = info;
}

/** Returns the row a screen focuses when the node is added to it. */
public final int getInitialFocusIndex()
{
	return 1;
}

/** Returns the spacing. */
public final int getSpacing()
{
	return 1;
}

/** Returns the name of this item. */
public final String getTitle()
{
	String aName = null;
	// With setting 82 off the title is null.
	if( MidletApp.getInstance().getConfig().getBoolean( (short) 82, true ) ) {

		// An available profile that is offline or has no text uses the fallback text
		aName = source.getCatchphrase();
		if( source.isAvailable() ) {
			if( !source.isOnline() || aName == null ) {
				aName = MidletApp.getInstance().getConfig().getString( (short) 338 );
			}
		}
	}

	// Make sure the entry fits
	if( aName != null && maxLength > 0 && aName.length() > maxLength ) {
		// e.g. a 50-character name becomes its first 39 characters plus "...", 42 in all.
		aName = aName.substring( 0, maxLength - 3 ) + "...";
	}
	return aName;
}

/** Gets the sub-name or null. */
public final String getSubtitle()
{
	return "";
}

/** Returns the image state, or -1 when the profile is not online. */
public final int getLevel()
{
	byte state = source.getImageState();
	if( !source.isOnline() ) {
		state = -1;
	}
	return state;
}

/** Returns the name formatted label for this object. */
public final String getNodeLabel()
{
	String label = null;
	if( source != null ) {
		label = source.getDisplayName();
	}
	if( label == null ) {
		// Fallback text 339 is used when the profile has no display name.
		label = MidletApp.getInstance().getConfig().getString( (short) 339 );
	}
	return label;
}

/** Indicates if this object shares the same source data object as this fetched items object. */
public final boolean isOwnSource( SyncRecord data )
{
	// The profile's friends list also counts as this node's own source.
	if( data == getDataObject() || data == source.getFriends() ) {
		return true;
	}
	return false; 
}

/** Returns <code>true</code> always. */
public final boolean isPlayable()
{
	return true;
}

/** Returns <code>true</code> always. */
public final boolean isVisible()
{
	return true;
} 

/** Indicates if the items of this menu object has been loaded or not. */
public final boolean isLoaded()
{
	return hasLoaded;
}

/** Marks this menu entry as loaded. */
public final void markLoaded( boolean hasLoaded )
{
	this.hasLoaded = true;
}

/** Returns the preview image to associate with this object or null. */
public final ScrollAnimator getPreview()
{
	return null;
}

/** Returns the data source info to use or null. */
public final MediaSource[] getEffects()
{
	return null;
}

/** Does this node offer options or not. */
public final Renderable getOptions()
{
	return null;
}

/* As a page heading the profile screen */
public final Image getIcon() { return getThumbnail(); }
/**
 * Returns the image state from getLevel, not a child count.
 */
public final int getCount() { return getLevel(); }
public final boolean isHeaderExpandable() { return isPlayable(); }
public final boolean isHeaderSelectable() { return isVisible(); }
public final ScrollAnimator getHolder() { return getPreview(); }
public final MediaSource[] getHeaderSources() { return getEffects(); }
public final Renderable getFont() { return getOptions(); }
public final boolean hasLayout() { return false; }
public final byte getLayout() { return 0; }
}
