package unnamed;

public final class ChatScreen {
}
