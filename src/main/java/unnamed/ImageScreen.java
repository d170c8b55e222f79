package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A menu row showing a record with an icon and a focused icon.
 */
public final class ImageScreen extends ListItem implements ItemInfo2 {

    private final String label;
    private final Image icon;
    private final Image focusedIcon;

    public ImageScreen(String label, SyncRecord record, Image icon, Image focusedIcon) {
        super(record);
        this.label = label;
        this.icon = icon;
        this.focusedIcon = focusedIcon;
    }

    public final String getLabel() {
        return label;
    }

    /** Opens the record: a list of editorial stories opens as the stories carousel at its first story. */
    public final Choice getDetails() {
        SyncRecord record = getDataObject();
        if (record instanceof StringArrayItem) {
            return new CircularLayout(0, (StringArrayItem) record);
        }
        return null;
    }

    public final Image getIcon() {
        return icon;
    }

    public final Image getFocusedIcon() {
        return focusedIcon != null ? focusedIcon : icon;
    }
}
