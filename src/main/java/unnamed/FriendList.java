package unnamed;

public final class FriendList extends SyncRecord {
}
