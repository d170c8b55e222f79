/*
 * Holds a fixed, read-only menu entry that carries only a caption and the Choice to run when it is
 * picked. Every other Downloadable and ResourceInfo query answers with a constant: no download,
 * images, sub-items, items or hint, always enabled and visible, code -1, layout id 25. getIcon,
 * getIconId, getCount and getCaption delegate to getImage, getCode, getLayoutId and getHint, so
 * they report the same constants.
 */
package unnamed;

import javax.microedition.lcdui.Image;

// Action entry with label and choice
final class ActionEntry implements Downloadable, ResourceInfo {

    private String label;
    /**
     * Returned as given by getAction, so a null passed in reaches the caller unchanged.
     */
    private Choice action;

    public ActionEntry(String label, Choice action) {
        this.label = label;
        this.action = action;
    }

    public final DownloadItem getDownload() {
        return null;
    }

    public final Image getIcon() {
        return getImage();
    }

    public final Image getImage() {
        return null;
    }

    public final Image getSelectedImage() {
        return null;
    }

    public final boolean isReadOnly() {
        return true;
    }

    public final String getLabel() {
        return label;
    }

    public final Choice[] getSubItems() {
        return null;
    }

    public final Choice getAction() {
        return action;
    }

    public final boolean isEnabled() {
        return true;
    }

    public final boolean isVisible() {
        return true;
    }

    public final short getCode() {
        // -1 is also what getIconId reports.
        return -1;
    }

    public final int getLayoutId() {
        // 25 is also what getCount reports, so it picks this entry's row class.
        return 25;
    }

    public final Choice[] getItems() {
        return null;
    }

    public final String getHint() {
        return null;
    }

    /** The item's index: its code. */
    public final short getIconId() {
        return getCode();
    }

    /** The item's kind, which picks its row class: its layout id. */
    public final int getCount() {
        return getLayoutId();
    }

    /** The item's caption: its hint. */
    public final String getCaption() {
        return getHint();
    }
}
