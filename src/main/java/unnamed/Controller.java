package unnamed;

/**
 * Filter of the items of a list.
 */
public interface Controller {

    /**
     * @param candidate an item
     * @return true if the item passes the filter
     */
    boolean matches(Object candidate);
}
