package unnamed;

/**
 * The storage folders every program has.
 */
public final class ServerConfigs {

    /** The root of the program's private files. */
    public static final ServerConfig DEFAULT = new ServerConfig(ServerConfig.getServerUrl(), "");

    private ServerConfigs() {
    }
}
