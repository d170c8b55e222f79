package unnamed;

public final class OrderRef extends SyncRecord {
}
