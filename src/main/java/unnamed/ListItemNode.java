/*
 * Expandable, selectable and editable node for a Track, titled with the artist name. setNode keeps
 * a typed copy of the track in step with the base class, and the icon falls back to resource 271
 * when the base class has none.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ListItemNode extends ListCommand implements DisplayNode, Page
{
    private Track node = null;

    public ListItemNode()
    {
        super(null);
    }

    public ListItemNode(final Track track)
    {
        super(track, null);
        this.node = track;
    }

    public final ListItem[] getChildren()
    {
        return null;
    }

    public final void setNode(final SyncRecord syncRecord)
    {
        super.setNode(syncRecord);
        this.node = (Track) syncRecord;
    }

    public final String getTitle()
    {
        // A node built with the no-argument constructor has no track until setNode is called, so
        // the track is read from the data object on first use.
        if (this.node == null)
        {
            this.node = (Track) this.getDataObject();
        }
        return this.node.getArtistName();
    }

    public final Image getIcon()
    {
        Image image;
        if ((image = super.getIcon()) == null)
        {
            image = Resources.getImage((short) 271);
        }
        return image;
    }

    public final boolean isExpandable()
    {
        return true;
    }

    final boolean isHidden()
    {
        return false;
    }

    public final boolean isSelectable()
    {
        return true;
    }

    public final boolean isEditable()
    {
        return true;
    }

    /** Page: the number of tracks, shown in the header (not the row class: the node heads its screen). */
    public final int getCount()
    {
        return getChildCount();
    }

    public final ScrollAnimator getHolder()
    {
        return null;
    }

    public final MediaSource[] getEntries()
    {
        return null;
    }

    public final Renderable getFont()
    {
        return Resources.getAltBarRenderer();
    }
}
