package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class DownloadItem extends ListItem implements Selectable, Downloadable {
    private Choice[] items;
    private Choice view;
    private DownloadRequest source;
    private Resource entry;
    private Track2 model;
    private ItemBase context;
    private String title;

    public DownloadItem(ItemBase context, DownloadRequest source) {
        super(source);
        this.source = source;
        // Only the first item of the request is used, and it must be a Resource.
        this.entry = (Resource) source.getItem(0);
        this.model = entry.getTrack();
        this.context = context;
    }

    /**
     * The row of a track found by TrackID (a pnp: trackid/download link): its details
     * look the track up on the server (TrackIdSearch) and show it, to be got from there.
     *
     * @param songGuid the GUID of the track, as text
     * @param artistName the name of the artist, or null
     * @param trackName the name of the track, or null
     * @param albumName the name of the release, or null
     */
    public DownloadItem(String songGuid, String artistName, String trackName, String albumName) {
        // This row has no source, entry or model, so getProgress returns 0 and getLabel returns
        // the track name.
        super();
        this.title = trackName;
        this.view = new TrackIdSearch(songGuid, artistName, trackName);
    }

    /** The download request the row shows. */
    public final DownloadRequest getEntry() {
        return source;
    }

    public final String getLabel() {
        String name = title;
        // The request's name wins over title, which only the GUID constructor sets.
        if (source != null) {
            name = source.getName();
        }
        return name;
    }

    public final int getSpacing() {
        return 25;
    }

    public final DownloadItem getSelf() {
        return this;
    }

    public final Image getThumbnail() {
    	return Resources.getCachedImage((short)-32728, 0xff6600);
    }

    public final Image getIcon() {
        return Resources.getImage((short)-32728);
    }

    /** Downloadable: the icon in the focus colour, see getThumbnail(). */
    public final Image getSelectedImage() {
        return getThumbnail();
    }

    /** Downloadable: the row shows its own download, see getSelf(). */
    public final DownloadItem getDownload() {
        return getSelf();
    }

    public final int getProgress() {
        int progress = 0;
        if ((source != null) && (entry != null)) {
            try {
                // The transfer is looked up by the resolved URL followed by path, relative path
                // and file name, joined with no separator.
                String key = MidletApp.getInstance().resolveUrl(entry) + this.entry.getPath() + this.entry.getRelativePath() + this.entry.getFileName();
                Transfer transfer = (Transfer) DownloadTask.getPendingFiles().get(key);
                if ((transfer != null) && ((transfer.getTotalSize() > 0) && (transfer.getTransferredSize() > 0))) {
                    // Percent done, e.g. 300 of 1200 bytes gives 25; multiplying before dividing
                    // keeps integer division from giving 0.
                    progress = (int) ((transfer.getTransferredSize() * 100) / transfer.getTotalSize());
                }
            } catch (RuntimeException e) {
                progress = 0;
            }
        }

        return progress;
    }

    public final Choice getDetails() {
        // Built on the first call and kept; the GUID constructor has already set view.
        if ((view == null) && (this.model != null)) {
            view = new SyncRequest(this.model);
        }

        return view;
    }

    public final Choice[] getDetailItems() {
        // Built once; later calls return the same array.
        if (items == null) {
            items = new Choice[3];
            items[0] = new Summary(context, source);
            items[1] = new RefreshCommand(Language.getCurrent(), 1);
            items[2] = new QueueRemover(this, 2);
        }
        return items;
    }

    public final boolean hasFailed() {
        if (source != null && source.getException() != null) {
            return true;
        } else {
            return false;
        }
    }
}
