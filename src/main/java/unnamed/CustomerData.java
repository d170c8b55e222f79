package unnamed;

/**
 * The library's list of releases picked for the customer (shown as the latest releases).
 */
public final class CustomerData extends TrackList {
}
