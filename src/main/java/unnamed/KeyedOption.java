package unnamed;

import java.util.Hashtable;

/**
 * A plain text option whose label is looked up by key.
 */
public final class KeyedOption implements Labeled, ResourceInfo {
    // label
    private String text;
    private boolean fullWidth = true;
    // Cache of options by key
    private static Hashtable cache = new Hashtable();

    public KeyedOption(String text, boolean fullWidth) {
        this.text = text;
        this.fullWidth = fullWidth;
    }

    /**
     * Options made through forKey are always full width.
     */
    private KeyedOption(String text) {
        this(text, true);
    }

    public final String getLabel() {
        return text;
    }


    public final boolean isReadOnly() {
        return false;
    }


    public final boolean isSelectable() {
        return true;
    }


    public final boolean isChecked() {
        return false;
    }

    public final Choice getIcon() {
        return null;
    }

    public final Choice[] getIcons() {
        return null;
    }

    public final short getKind() {
        return 8;
    }


    public final String getHint() {
        return null;
    }

    public final int getSize() {
        // Returns 3 when fullWidth is true and 4 otherwise.
        if(fullWidth) {
            return 3;
        } else {
            return 4;
        }
    }

    public final Choice[] getOptions() {
        return null;
    }

    /**
     * Returns the cached option for the given string key, creating
     * it on first use.
     * @param key
     * @return
     */
    public static KeyedOption forKey(short key) {
    	KeyedOption option = null;
        // Short keys match by value, so a new box on each call still finds the entry.
        if((option = (KeyedOption)cache.get(new Short(key))) == null) {
            option = new KeyedOption((MidletApp.getInstance().getConfig().getString(key)));
            cache.put(new Short(key), option);
        }
        return option;
    }


    /** Component: the default command, see getIcon(). */
    public final Choice getFirst() { return getIcon(); }

    /** Component: the detail commands, see getIcons(). */
    public final Choice[] getChoices() { return getIcons(); }

    /** Component: the option commands, see getOptions(). */
    public final Choice[] getAll() { return getOptions(); }

    /** ResourceInfo: whether the row is shown as enabled, see isSelectable(). */
    public final boolean isEnabled() { return isSelectable(); }

    /** ResourceInfo: whether the row is shown as visible, see isChecked(). */
    public final boolean isVisible() { return isChecked(); }

    /** ResourceInfo: the icon id of the row, see getKind(). */
    public final short getIconId() { return getKind(); }

    /** ResourceInfo: the row class (3 a label, 4 a full width label), see getSize(). */
    public final int getCount() { return getSize(); }

    /** ResourceInfo: the caption of the row, see getHint(). */
    public final String getCaption() { return getHint(); }
}
