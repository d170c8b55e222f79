package unnamed;

public final class MessageBox extends ItemList4 {
}
