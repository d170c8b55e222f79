package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The header of the download queue screen: the track playing now, if any, and how many requests
 * the queue holds.
 */
public final class Layout implements Page {

    /** The image shown while a track plays. */
    private static final short PLAYING_ICON = 284;

    private final Language queue;

    /**
     * @param queue the download queue and player
     */
    public Layout(Language queue) {
        this.queue = queue;
    }

    /** @return the playing icon while a track plays, else none */
    public final Image getIcon() {
        return queue.isPlaying() ? Resources.getImage(PLAYING_ICON) : null;
    }

    /** @return the name of the track playing or paused, or null */
    public final String getTitle() {
        DownloadRequest playing = queue.getPlaying();
        return playing == null ? null : playing.getName();
    }

    public final String getSubtitle() {
        return null;
    }

    /** @return the number of requests in the queue */
    public final int getCount() {
        return queue.getCount();
    }

    public final boolean isHeaderExpandable() {
        return false;
    }

    public final boolean isHeaderSelectable() {
        return false;
    }

    public final ScrollAnimator getHolder() {
        return null;
    }

    public final MediaSource[] getHeaderSources() {
        return null;
    }

    public final Renderable getFont() {
        return null;
    }

    /** The queue screen uses the centred panel layout. */
    public final boolean hasLayout() {
        return true;
    }

    public final byte getLayout() {
        return 1;
    }
}
