/*
 * Presents a Profile as a list entry whose icon comes from the profile's image, fetched once
 * through an ImageHolder or replaced by a bundled resource image, then scaled to a small or large
 * square. The size given at construction picks both the icon scale and the spacing value, and
 * getDetails builds its detail choice on first use.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A choice that loads an image
 * */
public class ImageItem2
	extends PageList
	implements ItemInfo2, ImageReceiver {

	/**
	 * Any value other than 16 selects the 42 by 42 scale in loadImage.
	 */
	private int size = 16;

	private ImageHolder imageLoader;
	Profile source;
	
	public ImageItem2(Profile profile) {
		this(profile, 16);
	}

	/**
	 * Creates a new title choice
	 * */
	public ImageItem2(Profile profile, int size) {
		super(profile);
		this.source = profile;
		this.size = size;
	}

	/** Returns the member this choice shows. */
	public final Profile getProfile() {
		return source;
	}

	/** Creates a new child for this multiple object */
	public final ListItem createChild(SyncRecord record) {
		return new PlaylistNode();
	}

	public final ListItem[] createArray(int size) {
		return new PlaylistNode[size];
	}		
	
	/** Loads the image for this choice, if exists... */
	public final Image loadImage() {

		Image result = null;

		// The holder is created only on a call that finds an image guid; with no guid it stays
		// null, and later calls check again.
		if (imageLoader == null) {

			Profile imageSource = (Profile) getSource();

			String imageGuid = imageSource.getImageGuidText();

			if (imageGuid != null) {

				imageLoader = new ImageHolder(imageGuid, MidletApp.getInstance().getIconsFolder());
				imageLoader.setListener(getStyleInfo());
				imageLoader.setParent((ListItem) this);
				
			}

		}

		if (imageLoader != null) {
			result = imageLoader.getImage();
		} else
			result = Resources.getImage((short) 295);

		if (result != null) {

			if (size == 16)
				result = ImageScaler.scaleImage( result, 16, 16, 1, true );
			else
				result = ImageScaler.scaleImage( result, 42, 42, 1, true );

		}

		return result;

	}
	
	/**
	 * Forwards to the holder, which exists only after loadImage has found an image guid.
	 */
	public final void setImage(Image image) {
		imageLoader.setImage(image);
	}
	
	public Choice[] getDetailItems() {
		return null;
	}

	private Choice model;

	/**
	 * Built on the first call and reused after that.
	 */
	public Choice getDetails() {
		if (model == null)
			model = new ProfileChoice( (Profile) getSource(), (byte) 0 );
		return model;
	}

	public final int getInitialFocusIndex() {
		return 1;
	}

	public final int getSpacing() {
		return size;
	}

	public boolean hasToggle() {

		return false;

	}

	public final String getLabel() {
		return null;
	}

	public final int getOffset() {
		return 0;
	}

	public final Image getOverlay() {
		return null;
	}

	public String getTitle() {

		if ( source != null )
			return source.getCatchphrase();

		return null;

	}


	/** ItemInfo2: the icon of the entry, see loadImage(). */
	public final Image getIcon() { return loadImage(); }
}
