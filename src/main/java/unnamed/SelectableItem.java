package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An item that wraps a selectable icon.
 */
public final class SelectableItem extends Widget {
	
	/** The selectable icon. */
	private Config icon;
	
	/** Whether this item is selected. */
	private boolean active = false;
	
	/** Whether this component is visible to the user. */
	private boolean visible = true;
	
	/**
	 * An object used to store user data.
	 */
	private Choice tag = null;

	/**
	 * Creates a new selectable item.
	 */
	public SelectableItem ( ResourceInfo img ) {
		
		icon = ItemList3.createNativeItem( img );
		
	}

	public final void paint( Graphics g, int x, int y, int w, int h, Graphics2 g2 ) {

		// Highlighted only when this item is active and the widget reports itself selected. Half
		// the layout value is subtracted from h; with 9, h shrinks by 4.
		icon.paint( g, x, y, active && isSelected(), h - Resources.getLayoutValue( 6 ) / 2, false, g2 );
		
	}
	
	public final int getWidth() {
		
		// Reports the icon's height as this item's width.
		return icon.getHeight( false );
		
	}
	
	public final boolean isKeyConsumed( int keycode ) {
		
		//Forward key events to our status model.
		return icon.isKeyConsumed( keycode );
		
	}
		
	public final boolean isScrollable() {
		
		return true;
	
	}
	
	/**
	 * Returns visible, which starts true and is never changed here.
	 */
	public final boolean isClosed() {
		
		return visible;
		
	}
	
	public final void onAction ( int action ) { }
	
	public final void select(boolean select) {
			
		active = select;
		
	}

	public final boolean isActive() {
		return active;
	}
	
	/**
	 * Retreives the user defined tag. 
	 */
	public final Choice getTag() {
		
		return tag;
		
	}
	
	public final void setTag( Choice value ) {
		
		this.tag = value;
		
	}
	
}
