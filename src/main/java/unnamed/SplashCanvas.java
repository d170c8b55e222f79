package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Displays the initial splash screen.
 */
public final class SplashCanvas extends Canvas
{
/** Holds the image to draw. */
private Image image;

/** Holds the activation task. */
private Runnable startTask = null;

/** Holds the background color used. */
private int backgroundColor = 0x00000000;

/**
 * Constructor.
 *  
 * @param imgName Name of image to use as the splash-screen.
 * @param startTask Not used; no task is set.
 */
public SplashCanvas( String imgName, Runnable startTask )
{
	setFullScreenMode( true );
	try {
		// If loading fails, image stays null and paint fills the screen in the default color.
		image = Image.createImage( imgName );
		int[] pixelData = new int[ 1 ];
		// The top-left pixel sets the background, so the fill blends with the image edge.
		image.getRGB( pixelData, 0, 1, 0, 0, 1, 1 );
		backgroundColor = pixelData[ 0 ];
	} catch( Exception e ) {
	}
}

/** Paints the splash screen if possible. */
public final void paint( Graphics g )
{
	g.setColor( backgroundColor );
	g.fillRect( 0, 0, getWidth(), getHeight() );
	if( image != null ) {
		g.drawImage( image, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER );
	}
	if( startTask != null ) {
		// Start the task once the splash screen has been painted
		Thread t = new Thread( startTask );
		t.start();
		// Cleared after starting, so later paints never start a second thread.
		startTask = null;
	}
}
}
