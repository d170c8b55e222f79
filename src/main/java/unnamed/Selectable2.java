package unnamed;

/**
 * An entry that shows a larger art image when it is selected.
 */
public interface Selectable2 {
}
