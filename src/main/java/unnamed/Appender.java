package unnamed;

/**
 * A destination of log messages.
 */
public interface Appender {
}
