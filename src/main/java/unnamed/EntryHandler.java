package unnamed;

public final class EntryHandler {
}
