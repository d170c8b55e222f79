package unnamed;

/**
 * The application's record parser: a {@link MessageFactory} whose records
 * are kept in the application's registry and whose replies must carry the
 * client's registration key and session token.
 */
public class DefaultMessageParser extends MessageFactory {

    /** Creates the parser the application reads and makes its records with. */
    public DefaultMessageParser() {
        super(true);
    }
}
