package unnamed;

/**
 * A record with a name to show.
 */
public interface NamedRecord {

    /** The name to show. */
    String getName();
}
