package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A list node for a record with a picture (a playlist, a release, a photo):
 * it pages through the record's entries and loads the picture by its GUID,
 * showing a default picture until it has arrived.
 */
public class ImageTile extends ListCommand implements ImageCallback {

    private Image image;
    private boolean imageReady;
    private boolean loading;
    private int pageSize = 25;

    public ImageTile() {
        super(null);
    }

    /** A node that shows pageSize entries at a time. */
    public ImageTile(int pageSize) {
        super(null);
        this.pageSize = pageSize;
        setLimit(pageSize);
    }

    /** A node for the given record. */
    public ImageTile(SyncRecord record) {
        super(record);
        attachTo(record);
    }

    /** Shows the given record under this node. */
    public void attachTo(SyncRecord record) {
        setDataObject(record);
        image = null;
        loading = false;
    }

    /** The record as the list model of the node's children. */
    public final SyncRecord getListModel() {
        return getDataObject();
    }

    /** Marks the picture as wanted (true) or not. */
    public final void markImageReady(boolean ready) {
        imageReady = ready;
    }

    /** The picture, or the default picture while it loads. */
    public Image getImageOrDefault() {
        if (image == null && imageReady && !loading) {
            String guid = getImageGuid();
            if (guid != null) {
                loading = true;
                MidletApp.getInstance().getTaskQueue().enqueue(new ImageLoadTask(this, null, guid, null));
            }
        }
        return image != null ? image : Resources.getImage((short) 295);
    }

    /** The GUID of the record's picture, or null. */
    protected String getImageGuid() {
        SyncRecord record = getDataObject();
        if (record instanceof ListModel && ((ListModel) record).getImageGuid() != null) {
            return ((ListModel) record).getImageGuid().toString();
        }
        return null;
    }

    public final void setImage(Image image) {
        this.image = image;
        loading = false;
        notifyListeners(this, (byte) 2, null);
    }

    /** Opening the row of a playlist shows the playlist's page with its tracks. */
    public Choice getDetails() {
        if (getDataObject() instanceof ItemImpl2) {
            ImageTile tracks = new ImageTile();
            tracks.attachTo(getDataObject());
            return new PlaylistView(tracks, false);
        }
        return super.getDetails();
    }

    /** The width the node's entries want. */
    public int getPreferredWidth() {
        return Resources.getLayoutValue(0);
    }
}
