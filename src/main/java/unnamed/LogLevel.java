package unnamed;

/**
 * A log level; a message is logged when its level's priority is at least the
 * configured one.
 */
public final class LogLevel {

    /** Debug messages. */
    public static final LogLevel DEBUG = new LogLevel("DEBUG", 1);

    /** Info messages. */
    public static final LogLevel INFO = new LogLevel("INFO", 2);

    /** The level used when none is configured: info. */
    public static final LogLevel DEFAULT = INFO;

    private final String name;

    private final int priority;

    private LogLevel(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    /**
     * @return the priority, higher for more important messages
     */
    public final int getPriority() {
        return priority;
    }

    public final String toString() {
        return name;
    }
}
