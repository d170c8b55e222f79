package unnamed;

/**
 * The source of the events an item reports.
 */
public interface EventSource {
}
