package unnamed;

/**
 * Marks a record that the registry does not keep in its cache.
 */
public interface UncachedRecord {
}
