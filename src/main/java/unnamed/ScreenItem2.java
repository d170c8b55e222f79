/*
 * Base list screen node with a one-column container layout, an optional header page, and fixed
 * values for the Downloadable interface: no default download, no image, and a row height of 25.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class ScreenItem2 extends ViewNode implements Downloadable {

    private boolean selectable = false;
    private Page header = null;


    public ScreenItem2(String title, String description, ItemList4 dataSource, CompositeNode parentNode, Handler2 eventHandler, Filter nodeFilter, boolean selectable, Page icon) {
        super(title, description, dataSource, parentNode, eventHandler, nodeFilter);
        this.selectable = selectable;
        this.header = icon;
    }


    /**
     * Subclasses call this first and then add their own header or items; a null header leaves the
     * container without one at this point.
     */
    public ItemScreen2 createContainer() {
        ItemScreen2 container = super.createContainer();
        container.setSelectable(false);
        container.setLayout((byte) 1);
        if (this.header != null) {
            container.setHeader(this.header);
        }
        return container;
    }


    public final DownloadItem getDefaultAction() {
        return null;
    }


    public boolean hasHelp() {
        return true;
    }


    public final Image getImage() {
        return null;
    }


    public final int getPriority() {
        return 16777215;
    }


    /**
     * Returns the selectable flag passed to the constructor; there is no separate read-only
     * setting.
     */
    public final boolean isReadOnly() {
        return this.selectable;
    }


    public final int getItemHeight() {
        return 25;
    }

    /** Downloadable: the same icon while focused. */
    public final Image getSelectedImage() {
        return getIcon();
    }

    /** Downloadable: the download the row shows, see getDefaultAction(). */
    public final DownloadItem getDownload() {
        return getDefaultAction();
    }

}
