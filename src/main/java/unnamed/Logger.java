package unnamed;

/**
 * Log of debug and info messages, by logger name and the operation that logs.
 */
public interface Logger {

    /**
     * @param loggerName the logger name
     * @param application the operation that logs
     * @return true if info messages are logged
     */
    boolean isEnabled(String loggerName, String application);

    /**
     * Log an info message.
     *
     * @param loggerName the logger name
     * @param application the operation that logs
     * @param message the message
     */
    void info(String loggerName, String application, Object message);

    /**
     * @param loggerName the logger name
     * @param application the operation that logs
     * @return true if debug messages are logged
     */
    boolean isDebugEnabled(String loggerName, String application);

    /**
     * Log a debug message.
     *
     * @param loggerName the logger name
     * @param application the operation that logs
     * @param message the message
     */
    void debug(String loggerName, String application, Object message);
}
