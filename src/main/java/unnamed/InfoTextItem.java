/*
 * Header item that wraps its text into lines and paints up to three of them, then a separator,
 * below the inherited header. paintLabels draws two rows, each an icon followed by "label: value".
 * The height is cached and recomputed only by updateHeight, which the constructor and setText call
 * after rewrapping.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Item showing up to three lines of text and two labelled values.
 */
public final class InfoTextItem extends ScrollHeader
{
private int firstValue;
private int secondValue;
private String firstLabel;
private String secondLabel;
private Vector lines;
private SeparatorItem footer;

/**
 * Constructor for an empty instance.
 */
public InfoTextItem()
{
}
	
public InfoTextItem( Image iconImg, String how, String aStart, int width, boolean section, int numIn, int numOut, String labelIn, String labelOut, boolean aVisible, ScrollAnimator aLayout, boolean hasFocus, boolean aEnabled, Renderable aRenderer, int aHeight, MediaSource[] aStyle)
{
	super(iconImg, how, aStart, width, section, aVisible, aLayout, hasFocus, aEnabled, aRenderer, aHeight, aStyle);
	firstValue = numIn;
	secondValue = numOut;
	firstLabel = labelIn;
	secondLabel = labelOut; 
	// Wraps to layout value 0 minus layout values 7 and 8, the same width setText uses.
	lines = TextWrap.wrapText( how, Resources.getLayoutValue( 0 ) - Resources.getLayoutValue( 7 ) - Resources.getLayoutValue( 8 ), renderer );
    footer = new SeparatorItem();
	// The footer must exist before this call, or its height is left out.
	updateHeight();
} 
  
/** Paints item. */
public final void paintItem( Graphics g, int x, int y, boolean showHighlights, int width, boolean useLayout, Graphics2 pg )
{
	// Draw text-view
	super.paintItem( g, x, y, showHighlights, width, useLayout, pg );
	// Starts at the offset updateHeight begins with, so the drawn lines match the computed height.
	y += Resources.getLayoutValue( 3 ) + Resources.getLayoutValue( 42 ) / 2;
    g.setColor( Resources.getLayoutValue( 64 ) );
    if( lines != null ) {
    	// Draws at most three lines: five wrapped lines give three rows.
    	for( int i = 0; i < Math.min( lines.size(), 3 ) && i < 3; i++ ) {
    		Resources.getPrimaryRenderer().drawText( g, (String) lines.elementAt( i ), x, y, Graphics.TOP | Graphics.LEFT );
    		y += Resources.getLayoutValue( 42 );
		}
    }
    // The separator sits directly under the last drawn line.
    footer.paint( g, x, y, false, width, false, pg );
}

/** Draw the labels. */
protected final void paintLabels( Graphics g, int x, int y, boolean highlight, int width )
{
	int startX = x;
	x += getLeftOffset();
	if( highlighted ) {		
		paintHighlight( g, false, rowHeight, x, y );
	}
	g.setColor( Resources.getLayoutValue( 64 ) );
	y += Resources.getLayoutValue( 42 );
	// Create the item label
	String text = firstLabel + ": " + firstValue;
	// Draw icon and text
	int offset = Math.max( Resources.getImageWidth( (short) 297 ), Resources.getImageWidth( (short) 296 ) );
	g.drawImage( Resources.getImage( (short) 297 ), x, y, Graphics.TOP | Graphics.LEFT );
	// Advances by the wider of the two icons, so both texts start at the same x.
	x += offset + Resources.getLayoutValue( 6 ) / 2;
	renderer.drawText( g, text, x, y, Graphics.TOP | Graphics.LEFT );
	
	y += Resources.getLayoutValue( 42 );
	// Resets to the same left edge for the second row.
	x = startX + getLeftOffset();
	
	text = secondLabel + ": " + secondValue;
	g.drawImage( Resources.getImage( (short) 296 ), x, y, Graphics.TOP | Graphics.LEFT );
	x += offset + Resources.getLayoutValue( 6 ) / 2;
	renderer.drawText( g, text, x, y, Graphics.TOP | Graphics.LEFT );
}

/** Gets total height. Height doesn't depend on if it's selected or not.*/
public final int getHeight( boolean selected )
{
	// Returns the cached value only; setFirstValue and setSecondValue leave it unchanged.
	return height;
}

/** Sets the text to use. */
public final void setText( String text )
{
	super.setText( text );
	this.lines = TextWrap.wrapText( text,  Resources.getLayoutValue( 0 ) - Resources.getLayoutValue( 7 ) - Resources.getLayoutValue( 8 ), renderer );
	updateHeight();
}

/** Set the first value. */
public final void setFirstValue( int value )
{
	firstValue = value;
}

/** Set the second value. */
public final void setSecondValue( int value )
{
	secondValue = value;
}
    
/** Calculate the height. */
protected final void updateHeight()
{
	// Example: with four wrapped lines the height is layout 3 + half of layout 42 + 3 × layout 42
	// + footer height.
	height = Resources.getLayoutValue( 3 )  + Resources.getLayoutValue( 42 ) / 2;
    if( lines != null ) {
        height += Math.min( lines.size(), 3 ) * Resources.getLayoutValue( 42 );
    }
    if( footer != null ) {
        height += footer.getHeight( false );
    }
}
}
