package unnamed;

/**
 * A record held by an {@link EntryList}.
 */
public abstract class EntryRecord extends SyncRecord {
}
