package unnamed;

import java.util.Hashtable;

/**
 * Source of the keypad's character maps for text entry.
 */
public interface KeyMap {

    /**
     * @return the digit options, by key
     */
    Hashtable getOptions();

    /**
     * @return the characters of each key: Integer key code to char[]
     */
    Hashtable getKeyMap();
}
