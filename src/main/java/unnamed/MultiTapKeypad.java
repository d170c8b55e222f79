package unnamed;

import java.util.Hashtable;

/**
 * Default mapping of digit data to distinct strings.
 */
public final class MultiTapKeypad implements KeyMapProvider {
    /**
     * Built-in characters per key, used only when the config has no string for that key.
     */
    private static final char[] symbols = { '.', ',', '!', '1', '@', '\'', '-', '?', '_', '(', ')', ':', ';', '&', '/',
            '%', '*', '#', '+', '<', '=', '>', '"', '$', 163 };
    private static final char[] abcChars = { 'a', 'b', 'c', '2', 229, 228, 'A', 'B', 'C', 197, 196 };
    private static final char[] defChars = { 'd', 'e', 'f', '3', 'D', 'E', 'F' };
    private static final char[] ghiChars = { 'g', 'h', 'i', '4', 'G', 'H', 'I' };
    private static final char[] jklChars = { 'j', 'k', 'l', '5', 'J', 'K', 'L' };
    private static final char[] mnoChars = { 'm', 'n', 'o', '6', 246, 'M', 'N', 'O', 214 };
    private static final char[] pqrsChars = { 'p', 'q', 'r', 's', '7', 'P', 'Q', 'R', 'S' };
    private static final char[] tuvChars = { 't', 'u', 'v', '8', 252, 'T', 'U', 'V', 220 };
    private static final char[] wxyzChars = { 'w', 'x', 'y', 'z', '9', 'W', 'X', 'Y', 'Z' };

    private Hashtable keyMap;

    /**
     * Constructor
     */
    public MultiTapKeypad() {
        keyMap = new Hashtable();

        // keys are the character codes of '0'..'9', '#' and '*'
        keyMap.put(new Integer(48), loadChars((short) 425 , null));
        keyMap.put(new Integer(49), loadChars((short) 426 , symbols));
        keyMap.put(new Integer(50), loadChars((short) 427 , abcChars));
        keyMap.put(new Integer(51), loadChars((short) 428 , defChars));
        keyMap.put(new Integer(52), loadChars((short) 429 , ghiChars));
        keyMap.put(new Integer(53), loadChars((short) 430 , jklChars));
        keyMap.put(new Integer(54), loadChars((short) 431 , mnoChars));
        keyMap.put(new Integer(55), loadChars((short) 432 , pqrsChars));
        keyMap.put(new Integer(56), loadChars((short) 433 , tuvChars));
        keyMap.put(new Integer(57), loadChars((short) 434 , wxyzChars));
        keyMap.put(new Integer(35), loadChars((short) 435 , null));
        keyMap.put(new Integer(42), loadChars((short) 436 , null));
    }

    /**
     * Retrieve digit options.
     * 
     * @see DigitTable#getDigitMap()
     */
    public final Hashtable getOptions() {
        // Comes from DigitTable, not from keyMap.
        return DigitTable.getDigitMap();
    }

    /**
     * @return a map of Integer:char[] mappings to set as key mappings
     */
    public final Hashtable getKeyMap() {
        // Returns the live table, so a caller's changes affect this keypad.
        return keyMap;
    }

    /**
     * Load the associated char array for a given resource.
     * 
     * @param resourceId the resource
     * @param defaultValue the default char array
     * @return the char array to associate with the resource
     */
    private static char[] loadChars(final short resourceId, final char[] defaultValue) {
        String r = MidletApp.getInstance().getConfig().findString(
                resourceId);
        char[] chars = null;
        // A config string, when present, replaces the default entirely, one character per entry.
        if (null != r) {
            chars = r.toCharArray();
        } else if (null == defaultValue) {
            chars = new char[] {};
        } else {
            chars = defaultValue;
        }
        return chars;
    }
}
