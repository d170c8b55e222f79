/*
 * Tree node for an Artist that acts as an expandable, selectable folder header. It keeps a typed
 * reference to the artist beside the data object held by the base class, loads a thumbnail lazily
 * for the icon and reports the artist's album count.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ContactNode extends CompositeNode implements Page
{
    private Artist data;
    private ImageHolder thumbnail;
    private ScrollAnimator holder = null;
    private MediaSource[] entries = null;

    public ContactNode()
    {
    }

    public ContactNode(final Artist artist)
    {
        super(artist);
        this.data = artist;
    }

    public final boolean isOwnSource(final SyncRecord syncRecord)
    {
        return syncRecord == this.getDataObject() || syncRecord == this.data;
    }

    /**
     * A non-Artist argument leaves the stored artist unchanged, and the base class receives the
     * stored artist rather than the argument.
     */
    public final void setDataObject(final SyncRecord dataObject)
    {
        if (dataObject instanceof Artist)
        {
            this.data = (Artist) dataObject;
        }
        super.setDataObject(this.data);
    }

    /**
     * Returns the display text of the primary genre, or null when the artist has none.
     */
    public final String getTitle()
    {
        String primaryGenre = null;
        if (this.data.getPrimaryGenre() != null)
        {
            primaryGenre = this.data.getPrimaryGenre().getDisplayText();
        }
        return primaryGenre;
    }

    public final String getSubtitle()
    {
        return "";
    }

    /**
     * The thumbnail is created once, and only when the artist has a guid; it loads from the icons
     * folder with this node as parent and the style info as listener. Until it has an image, and
     * for artists without a guid, the icon is resource 271. Either image is scaled to 48 by 48.
     */
    public final Image getIcon()
    {
        if (this.thumbnail == null)
        {
            final String guid;
            if ((guid = this.data.getGuidString()) != null)
            {
                this.thumbnail = new ImageHolder(guid, MidletApp.getInstance().getIconsFolder(), this.data.isOpen());
                this.thumbnail.setParent(this);
                this.thumbnail.setListener(this.getStyleInfo());
            }
        }
        if (this.thumbnail != null && this.thumbnail.getImage() != null)
        {
            return ImageUtils.scale(this.thumbnail.getImage(), 48, 48, 1);
        }
        return ImageUtils.scale(Resources.getImage((short) 271), 48, 48, 1);
    }

    public final boolean isHeaderExpandable()
    {
        return true;
    }

    public final boolean isHeaderSelectable()
    {
        return true;
    }

    public final String getNodeLabel()
    {
        return this.data.getName();
    }

    public final boolean isFolder()
    {
        return true;
    }

    public final ScrollAnimator getHolder()
    {
        return null;
    }

    public final MediaSource[] getHeaderSources()
    {
        return null;
    }

    public final Renderable getFont()
    {
        return null;
    }

    public final int getCount()
    {
        return ((Artist) this.getDataObject()).getAlbumCount();
    }

    public final boolean hasLayout()
    {
        return false;
    }

    public final byte getLayout()
    {
        return 0;
    }
}
