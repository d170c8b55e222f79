package unnamed;

public final class SlotEntry {
}
