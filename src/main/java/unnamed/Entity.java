package unnamed;

/**
 * Something the application deals with as one thing (an item with a code and
 * a name, see {@link Coded}).
 */
public interface Entity {
}
