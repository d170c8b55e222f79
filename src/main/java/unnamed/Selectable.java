package unnamed;

/**
 * An entry that can be picked from a list to open its own page or command.
 */
public interface Selectable {
}
