package unnamed;

/**
 * A list entry that the lists show as a row with its label.
 */
public interface Downloadable {

    /**
     * @return the label of the row
     */
    String getLabel();

    /**
     * @return whether the row cannot be edited
     */
    boolean isReadOnly();
}
