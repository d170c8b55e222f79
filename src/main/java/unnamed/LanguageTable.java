package unnamed;

/**
 * The languages the client offers (read from /languages, and carried in the
 * message set), and the language chosen: its index and code, shared by the
 * whole application.
 */
public final class LanguageTable extends ItemList4 {
    private static byte current = -1;
    private static String currentCode;

    private MessageSet messages;

    /** The record type of a language table. */
    public final byte getType() {
        return 49;
    }

    /** Resource name of the language table. */
    public final String getDataName() {
        return "languages";
    }

    /** An array for the language entries. */
    public final SyncRecord[] createArray(int size) {
        return new LanguageEntry[size];
    }

    /** The language entries, or null when there are none. */
    public final SyncRecord[] getLanguages() {
        return toArray();
    }

    /** The chosen language entry, or null. */
    public final LanguageEntry getCurrent() {
        return (LanguageEntry) getItem(current);
    }

    /** Sets the message set whose texts are in these languages. */
    public final void setMessages(MessageSet messages) {
        this.messages = messages;
    }

    /** Chooses the language at the index, as {@link #setCurrent(byte)}. */
    public final void select(int index) {
        setCurrent((byte) index);
    }

    /** Chooses the language at the index. */
    public static void setCurrent(byte index) {
        current = index;
    }

    /** The index of the chosen language, -1 if none. */
    public static byte getSelectedIndex() {
        return current;
    }

    /** Same as {@link #setCurrent(byte)}. */
    public static void setSelectedIndex(byte index) {
        setCurrent(index);
    }

    /** The code of the chosen language (from the locale or the JAD), or null. */
    public static String getCurrentCode() {
        return currentCode;
    }

    /** Sets the code of the chosen language. */
    public static void setCurrentCode(String code) {
        currentCode = code;
    }

    /** Same as {@link #getCurrentCode()}. */
    public static String getLocaleCode() {
        return currentCode;
    }
}
