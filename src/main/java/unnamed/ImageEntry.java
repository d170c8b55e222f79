package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A class that represents a loaded image
 */
public final class ImageEntry {

	/**
	 * Both fields are set once in the constructor and never changed. image is not checked for
	 * null.
	 */
	private int id;
	
	private Image image;
	
	/**
	 * Creates a new image entry linking an id to an image item
	 * */
	public ImageEntry ( int id, Image image ) {
		
		this.id = id;
		this.image = image;
		
	}
	
	/**
	 * Gets the id of the image entry
	 * */
	public final int getId() {
		return id;
	}
	
	/**
	 * Gets the image for this entry
	 * */
	public final Image getImage() {
		return image;
	}
	
}
