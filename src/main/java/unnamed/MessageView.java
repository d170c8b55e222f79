package unnamed;

public final class MessageView extends Choice {
}
