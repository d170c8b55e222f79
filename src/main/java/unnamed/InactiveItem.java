package unnamed;

/**
 * Marks a menu item that is shown greyed out and cannot be selected.
 */
public interface InactiveItem {
}
