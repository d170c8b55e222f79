package unnamed;

/**
 * A screen command bound to a key: pressing the key dispatches it, and it is
 * listed in the soft-key menu only when isListed() says so.
 */
public interface CommandItem {

    /** The key code that fires this command. */
    int getKey();

    /** Whether the command also shows in the soft-key menu. */
    boolean isListed();
}
