package unnamed;

/**
 * A list node shown as a row that cycles through options.
 */
public interface OptionNode extends ResourceInfo {

    /** Gets the label of the row. */
    String getLabel();

    /** Gets the options. */
    String[] getOptions();

    /** Gets the index of the selected option. */
    int getSelectedIndex();
}
