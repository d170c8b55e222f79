/*
 * List row for an Artist whose children are AlbumItem rows built from Track records. The artist is
 * held both by the base class and in a typed field, and the row's icons come from fixed resources
 * chosen by the spacing value.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ItemEntry extends CompositeNode implements Downloadable, ItemInfo2
{
    private Choice menu;
    private Artist itemData;
    private int spacing;

    /**
     * The one-argument constructor uses a spacing of 25; a spacing of 23 makes getIcon use a
     * different resource.
     */
    public ItemEntry(final Artist artist, final int spacing)
    {
        this.setDataObject(artist);
        this.spacing = spacing;
    }

    public ItemEntry(final Artist artist)
    {
        this(artist, 25);
    }

    public final String getLabel()
    {
        return this.itemData.getName();
    }

    /**
     * Only an Artist replaces itemData, but the base class receives any object.
     */
    public final void setDataObject(final SyncRecord dataObject)
    {
        if (dataObject instanceof Artist)
        {
            this.itemData = (Artist) dataObject;
        }
        super.setDataObject(dataObject);
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public final Choice getDetails()
    {
        if (this.menu == null)
        {
            this.menu = new SyncRequest(this);
        }
        return this.menu;
    }

    public final Artist getItem()
    {
        return this.itemData;
    }

    public final int getSpacing()
    {
        return this.spacing;
    }

    public final int getDepth()
    {
        return 0;
    }

    public final Image getLargeIcon()
    {
        return Resources.getImage((short) -32732);
    }

    public final void setIcon(final Image image)
    {
    }

    public final Image getIcon()
    {
        if (this.spacing == 23)
        {
            return Resources.getImage((short) -32740);
        }
        return Resources.getImage((short) -32726);
    }

    /**
     * Uses the same resource as the default icon, fetched through the image cache with a colour
     * argument.
     */
    public final Image getFallbackImage()
    {
        return Resources.getCachedImage((short) -32726, 16737792);
    }

    public final String getSubtitle()
    {
        if (this.itemData.getPrimaryGenre() != null)
        {
            return this.itemData.getPrimaryGenre().getDisplayText();
        }
        return null;
    }

    public final DownloadItem getExtra()
    {
        return null;
    }

    public final boolean isReadOnly()
    {
        return false;
    }

    /**
     * Each child record is cast to Track, so a record of another type throws ClassCastException.
     */
    public final ListItem createChild(final SyncRecord syncRecord)
    {
        return new AlbumItem((Track) syncRecord);
    }

    public final ListItem[] newChildArray(final int size)
    {
        return new AlbumItem[size];
    }

    /** Downloadable: the icon in the focus colour, see getFallbackImage(). */
    public final Image getSelectedImage()
    {
        return this.getFallbackImage();
    }

    /** Downloadable: the download the row shows, see getExtra(). */
    public final DownloadItem getDownload()
    {
        return this.getExtra();
    }
}
