package unnamed;

/**
 * A filter that lets an item through when any of its filters does.
 */
public final class ItemSet implements Controller {

    private final Controller[] filters;

    public ItemSet(Controller[] filters) {
        this.filters = filters;
    }

    public final boolean matches(Object candidate) {
        if (filters == null) {
            return true;
        }
        for (int i = 0; i < filters.length; i++) {
            if (filters[i] != null && filters[i].matches(candidate)) {
                return true;
            }
        }
        return false;
    }
}
