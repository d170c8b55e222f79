/*
 * Keeps one shared table that maps character codes to one-character arrays holding the same digit.
 * The table is filled once when the class loads and handed out by getDigitMap.
 */
package unnamed;

import java.util.Hashtable;

/**
 * A table of digits
 * */
public final class DigitTable {

    private static char[] digit0 = { '0' };

    private static char[] digit1 = { '1' };

    private static char[] digit2 = { '2' };

    private static char[] digit3 = { '3' };

    private static char[] digit4 = { '4' };

    private static char[] digit5 = { '5' };

    private static char[] digit6 = { '6' };

    private static char[] digit7 = { '7' };

    private static char[] digit8 = { '8' };

    private static char[] digit9 = { '9' };

    private static char[] plusChar = { '+' };

    /**
     * Keys are Integer code points 48 to 57 and values are the matching array, e.g. 50 maps to
     * {'2'}; any other key gives null on lookup.
     */
    private static Hashtable digitMap = new Hashtable();

    static {

        digitMap.put(new Integer(48), digit0);

        digitMap.put(new Integer(49), digit1);

        digitMap.put(new Integer(50), digit2);

        digitMap.put(new Integer(51), digit3);

        digitMap.put(new Integer(52), digit4);

        digitMap.put(new Integer(53), digit5);

        digitMap.put(new Integer(54), digit6);

        digitMap.put(new Integer(55), digit7);

        digitMap.put(new Integer(56), digit8);

        digitMap.put(new Integer(57), digit9);

    }

    /**
     * Returns the default digit map
     */
    public static Hashtable getDigitMap() {

        // Every caller gets the same table object, so a put by one caller is seen by all.
        return digitMap;

    }

}
