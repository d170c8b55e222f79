/*
 * A Folder titled from config string 66 whose isBackEnabled always returns false.
 */
package unnamed;

public final class SettingsItem extends Folder {

    public SettingsItem() {
        super(null,
                MidletApp.getInstance().getConfig().getString((short) 66),
                89);
    }

    public final boolean isBackEnabled() {
        return false;
    }
}
