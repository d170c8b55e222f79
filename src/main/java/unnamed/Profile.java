package unnamed;

public class Profile extends SyncRecord {
}
