package unnamed;

/**
 * Told which option of a choice the user picked.
 */
public interface SelectionListener {

    /** Called with the index of the picked option; returns true when it was applied. */
    boolean onSelect(int index);
}
