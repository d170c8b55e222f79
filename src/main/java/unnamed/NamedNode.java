package unnamed;

/**
 * A list node shown by its name.
 */
public interface NamedNode {

    /** Gets the name to show. */
    String getName();
}
