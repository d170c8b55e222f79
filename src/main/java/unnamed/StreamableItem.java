package unnamed;

/**
 * A record that can be fetched or streamed by its GUID.
 */
public interface StreamableItem {

    /** The GUID the record is fetched by. */
    Guid getGuid();
}
