package unnamed;

/**
 * Gives the program's logger.
 */
public final class LogFactory {

    private LogFactory() {
    }

    /**
     * @return the logger
     */
    public static Logger getLogger() {
        return Logger2.getInstance();
    }
}
