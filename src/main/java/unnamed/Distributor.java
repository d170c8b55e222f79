package unnamed;

/**
 * The link list of a distributor: gives the base URL of its files.
 */
public interface Distributor {

    /**
     * @param kind the kind of link, -1 for any
     * @return the first link of that kind, or null
     */
    HttpLink getEntry(byte kind);
}
