/*
 * A menu entry that shows a track's display text, numbered when its flags are not -1, with its
 * image and style taken from a delegate when one is given.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ItemView extends MenuEntry
{
    private ListItemBase delegate;
    private String text;

    
    
    public ItemView(ListModel parent, ListItemBase delegate)
    {
        super(parent, (short) 23);
        this.delegate = delegate;
    }

    
    
    public final String getLabel()
    {
        Track2 item;
        // The label is built once and cached. Example: flags 3 gives "3. " followed by the text.
        // With no data object it returns null and retries on the next call.
        if(text == null && (item = (Track2) getDataObject()) != null)
        {
            if(getFlags() != -1)
            {
                text = getFlags() + ". " + item.getDisplayText();
            }
            else
            {
                text = item.getDisplayText();
            }
        }
        return text;
    }

    
    
    public final Image getImage()
    {
        return delegate != null ? delegate.getIcon() : super.getImage();
    }

    
    
    public final int getStyle()
    {
        return delegate != null ? delegate.getPreferredWidth() : super.getStyle();
    }

    
    
    public final boolean canRecommend()
    {
        return true;
    }
}
