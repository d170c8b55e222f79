package unnamed;

/**
 * Told which entry of a list was picked.
 */
public interface ItemListener {

    /** Called with the index of the picked entry. */
    void select(int index);
}
