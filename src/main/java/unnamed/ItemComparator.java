package unnamed;

/**
 * Orders the soft-key items of a screen: by type first, then by index, so
 * that commands of the same kind stay together in a stable order.
 */
public final class ItemComparator implements Handler2 {

    private final MenuScreen screen;

    public ItemComparator(MenuScreen screen) {
        this.screen = screen;
    }

    /** Returns a negative, zero or positive value as a sorts before, with or after b. */
    public final int compare(Object a, Object b) {
        Choice first = (Choice) a;
        Choice second = (Choice) b;
        if (first.getType() != second.getType()) {
            return first.getType() - second.getType();
        }
        return first.getIndex() - second.getIndex();
    }

    /** The screen whose items are sorted. */
    public final MenuScreen getScreen() {
        return screen;
    }
}
