package unnamed;

/**
 * A record whose local changes may be sent to the server.
 */
public interface ExportableItem {

    /** Whether the record's changes are to be sent to the server. */
    boolean isExportable();
}
