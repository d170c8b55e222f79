package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Menu item that opens a view of the current profile.
 */
public final class MenuEntryItem extends FormItem implements Downloadable
{
/** Holds the profile view. */
TrackScreen view;

/** Holds the image loader to use. */
private ImageLoadTask fallback;

/** Holds the parent menu item. */
FormItem parentItem;

/** Holds the parent object. */
Profile data;

/** Holds the handler to attach to the view, or null. */
Page pendingHandler = null;

/**
 * Constructor.
 * 
 * @param host The host menu item. 
 */	
public MenuEntryItem( FormItem host )
{
	// Config string 101 serves as both labels here, as getLabel and as the view title.
	super( MidletApp.getInstance().getConfig().getString( (short) 101 ), MidletApp.getInstance().getConfig().getString( (short) 101 ), 8, 0, (byte) 0 );
	// Keeps the profile current at construction; getCommandKey and onActivate use this one even if
	// the current profile changes later.
	data = MidletApp.getInstance().getDataStore().getCurrentProfile();
	this.parentItem = host;
}

/**
 * Returns the internal code associated with this command or <code>null</code>.
 * A code is only returned when the profile is not online.
 */
public final Short getCommandKey()
{
	Short key = null;
	// A key is returned only for a profile that is not online.
	if( !data.isOnline() ) {
		key = Codes.NOT_ONLINE_KEY;
	}
	return key;
}

/**
 * Returns the string associated with this command.
 */
public final String getLabel()
{
	return MidletApp.getInstance().getConfig().getString( (short) 101 );
}

/** Returns the download item assigned to handle the downloading of binary data or its final result in a binary format. */
public final DownloadItem getDownloadItem()
{
	return null;
}

/** Downloadable: the download the row shows, see getDownloadItem(). */
public final DownloadItem getDownload()
{
	return getDownloadItem();
}

/** Downloadable: the same icon while focused. */
public final Image getSelectedImage()
{
	return getIcon();
}

/**
 * Returns the raw image or text result of this item.
 * 
 * @return Result in text or binary format. 
 */
public final Image getImage()
{
	return null;
}

/**
 * When the command is activated, show the profile screen.
 */
public final void onActivate()
{
	// Setup the view and attach menu
	view = new TrackScreen( MidletApp.getInstance().getConfig().getString( (short) 101 ), data, this );
	if( this.pendingHandler != null ) {
		view.setHeader( pendingHandler );
	}
	ConfirmItem confirm = new ConfirmItem( this );
	// Flag 64 chooses animation over focusing the confirm command; hasHelp reads the same flag.
	if( MidletApp.getInstance().getConfig().isFlagSet( (short) 64 ) ) {
		Animation anim = new Animation( view );
		view.addCommand( confirm );
		view.setAnimation( anim );
	} else {
		view.addCommand( confirm );
		view.setFocusItem( confirm );
	}
	if( view.getMenu() != null ) {
		try {
			if (false) { throw new IOException(); }
    		// A failed load leaves the view without an image, which leads to the background loader
    		// below.
    		view.setImage( MidletApp.getInstance().getRegistry().loadImage( MidletApp.getInstance().getIconsFolder(), data.getImageGuidText() ) );
		} catch( IOException e ) {
			view.setImage( null );
		}
		// The loader is queued at most once per item and reports to the view's menu.
		if( view.getImage() == null && fallback == null ) {
			fallback = new ImageLoadTask( null, null, data.getImageGuidText() );
			fallback.setObserver( view.getMenu() );
			MidletApp.getInstance().getTaskQueue().enqueue( fallback );
		} else {
			view.getMenu().appendImage( view.getImage() );
		}
	}
	view.setColumns( -1 );

	// Push onto stack and make visible	
	MidletApp.getInstance().getCommands().addScreen( view );
}

/** Returns the screen the profile view goes back to: the screen this command was chosen on. */
public final MenuScreen getParentScreen()
{
	return getScreen();
}

/** Implements <code>FormItem</code> method. */
public final boolean isPopup()
{
	return false;
}

/** Implements interface method. */
public final boolean isHidden()
{
	return true;
}

/** Returns the item height. */
public final int getItemHeight()
{
	return 25;
}

/** Overrides abstract method. */
public final boolean isReadOnly()
{
	return true;
}

/** Returns <code>true</code> unless flag 64 is set. */
public final boolean hasHelp()
{
	if( !MidletApp.getInstance().getConfig().isFlagSet( (short) 64 ) ) {
		return true;
	}
	return false;
}
}
