package unnamed;

public interface MessageSendTask {
}
