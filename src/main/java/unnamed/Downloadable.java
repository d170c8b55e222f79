package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A list entry that the lists show as a row with its label, its icon and,
 * when it has one, the progress of its download (list item types 13 and 25).
 */
public interface Downloadable {

    /**
     * @return the label of the row
     */
    String getLabel();

    /**
     * @return whether the row cannot be edited
     */
    boolean isReadOnly();

    /**
     * @return the icon of the row, or null
     */
    Image getIcon();

    /**
     * @return the icon of the row while it has the focus, or null to keep the icon
     */
    Image getSelectedImage();

    /**
     * @return the download whose progress the row shows, or null
     */
    DownloadItem getDownload();
}
