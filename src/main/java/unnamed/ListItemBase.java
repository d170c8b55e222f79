/*
 * A list tile whose children are ItemView rows 23 px high. It keeps two lazily built, cached
 * copies of its source image: a 67×67 icon with a gradient alpha mask and a 35×38 thumbnail.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import com.branemex.sonyericsson.client.midp.MidpClientConfig;

public class ListItemBase extends ImageTile implements ItemInfo2 {

    private Image scaledIcon = null;
    private Image thumbnail;

    public ListItemBase() {
        this.markImageReady(true);
    }

    /**
     * The renderer is set after the base class attaches, and each attach installs a new
     * ItemRenderer.
     */
    public final void attachTo(final SyncRecord syncRecord) {
        super.attachTo(syncRecord);
        this.setRenderer(new ItemRenderer());
    }

    /**
     * syncRecord is ignored; the child shares this tile's list model and takes this tile as its
     * parent.
     */
    public final ListItem createChild(final SyncRecord syncRecord) {
        return new ItemView((ListModel)this.getListModel(), this);
    }

    public final ListItem[] newChildArray(final int count) {
        return new ItemView[count];
    }

    public final int getItemHeight() {
        return 23;
    }

    /**
     * Built from super.getImageOrDefault(), the unscaled source, not the 35×38 thumbnail this
     * class overrides it with. The result is cached once built; while the source is null the field
     * stays null and the next call tries again.
     */
    public final Image getIcon() {
        if (this.scaledIcon == null) {
            final Image imageOrDefault;
            if ((imageOrDefault = super.getImageOrDefault()) != null) {
                this.scaledIcon = ImageScaler.applyAlphaMask(ImageScaler.scaleImageAveraged(imageOrDefault, 67, 67, 1), MidpClientConfig.getGradientTable());
            }
        }
        return this.scaledIcon;
    }

    public final int getLeftOffset() {
        return 113;
    }

    /**
     * Cached like the icon: it is built once from the base image and not rebuilt if the source
     * changes later.
     */
    public Image getImageOrDefault() {
        if (this.thumbnail == null) {
            final Image imageOrDefault;
            if ((imageOrDefault = super.getImageOrDefault()) != null) {
                this.thumbnail = ImageScaler.scaleImageAveraged(imageOrDefault, 35, 38, 1);
            }
        }
        return this.thumbnail;
    }

    public final String getSubtitle2() {
        return null;
    }

    public final boolean isSelectable() {
        return true;
    }
}
