package unnamed;

/**
 * Receives the repeated scroll steps of a held up or down key.
 */
public interface ScrollOwner {

    /** Moves the selection by the given number of rows (negative: up). */
    void scrollBy(int step);
}
