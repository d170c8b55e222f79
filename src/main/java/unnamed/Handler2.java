package unnamed;

/**
 * Sort order of the items of a list.
 */
public interface Handler2 {

    /**
     * @param o1 first item
     * @param o2 second item
     * @return negative if o1 comes first, positive if o2 comes first, 0 if equal
     */
    int compare(Object o1, Object o2);
}
