package unnamed;

/**
 * A connection failure class that {@link ConnectorFactory} makes by name when
 * the text of a platform error matches one of its keys.
 */
public class Connector extends ConnectionException {

    public Connector() {
        super();
    }
}
