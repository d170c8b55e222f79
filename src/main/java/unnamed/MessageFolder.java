package unnamed;

public final class MessageFolder extends ItemList4 {
}
