package unnamed;

public abstract class ClientInfo {
}
