package unnamed;

/**
 * A record that gives access to the list of records under it.
 */
public interface Cursor {

    /** The list under the record. */
    ListModel getValues();
}
