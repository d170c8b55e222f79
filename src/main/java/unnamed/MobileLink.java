package unnamed;

/**
 * A task whose reply is linked into the records it updates
 * ({@link ResourceManager#linkItems(MobileLink, SyncRecord, SyncRecord)}).
 */
public interface MobileLink {
}
