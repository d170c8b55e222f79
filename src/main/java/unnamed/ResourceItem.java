package unnamed;

public final class ResourceItem {
}
