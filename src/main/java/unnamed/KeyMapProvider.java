package unnamed;

/**
 * A keypad layout that gives the character maps of its keys.
 */
public interface KeyMapProvider extends KeyMap {
}
