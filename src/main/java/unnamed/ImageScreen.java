package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A menu row showing a record with an icon and a focused icon.
 */
public final class ImageScreen extends ListItem implements ItemInfo2, DataStore {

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

    /**
     * Opens the record: a list of editorial stories opens as the stories carousel at its first story;
     * stories not loaded yet are asked for, and the carousel opens when they arrive (setState).
     */
    public final Choice getDetails() {
        SyncRecord record = getDataObject();
        if (record instanceof StringArrayItem) {
            if (((StringArrayItem) record).getSize() > 0) {
                return new CircularLayout(0, (StringArrayItem) record);
            }
            final DataStore carousel = this;
            return new FormItem(label, null, 1, 0, (byte) 0) {
                public void onActivate() {
                    RegistrationTask load = SendTask.create(getDataObject(), getScreen());
                    load.setStore(carousel);
                    MidletApp.getInstance().getTaskQueue().submit(load);
                }
            };
        }
        return null;
    }

    /** Called by the request task once the stories have arrived: opens the carousel. */
    public final void setState(int state) {
        SyncRecord record = getDataObject();
        if (state == 0 && record instanceof StringArrayItem && ((StringArrayItem) record).getSize() > 0) {
            MidletApp.getInstance().getParentListener().handle(new CircularLayout(0, (StringArrayItem) record),
                    MainCanvas.getActiveScreen());
        }
    }

    public final Image getIcon() {
        return icon;
    }

    public final Image getFocusedIcon() {
        return focusedIcon != null ? focusedIcon : icon;
    }
}
