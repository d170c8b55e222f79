/*
 * Decides whether a message at a given level passes by comparing its priority with a level looked
 * up in a static table by logger name, falling back to rootLevel. One eagerly built instance is
 * shared through getInstance, and debug and info go through the same check before walking the
 * appender list.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Logger whose levels are looked up per logger name, or per "name.application",
 * falling back to the root level.
 */

public final class Logger2 implements Logger {
    /**
     * Declared before INSTANCE, so it is already set when the constructor runs during class
     * initialization.
     */
    private static final Hashtable levels = new Hashtable();
    private static final Logger2 INSTANCE = new Logger2();
    private Vector appenders = new Vector();
    private LogLevel rootLevel = LogLevel.DEFAULT;

    private Logger2() {
        initAppenders();
    }

    public static synchronized Logger2 getInstance() {
        return INSTANCE;
    }

    private void initAppenders() {
        try {
            if (false) { throw (AppenderException) null; }

            int i = this.appenders.size();
            for (int i1 = 0; i1 < i; i1++)
                this.appenders.elementAt(i1);
        } catch (AppenderException e) {
            System.err.println("Failed to open appender.");
        }
    }

    private void log(LogLevel level, String loggerName, String application, Object message) {
        if (isLevelEnabled(level, loggerName, application)) {
            int i = this.appenders.size();
            for (int j = 0; j < i; j++) {
                this.appenders.elementAt(j);
            }
        }
    }

    public final boolean isDebugEnabled(String loggerName, String application) {
        return isLevelEnabled(LogLevel.DEBUG, loggerName, application);
    }

    /**
     * message.toString() runs before the level check, so a null message throws
     * NullPointerException even when debug is off.
     */
    public final void debug(String loggerName, String application, Object message) {
        log(LogLevel.DEBUG, loggerName, application, message.toString());
    }

    public final boolean isEnabled(String loggerName, String application) {
        return isInfoEnabled(loggerName, application);
    }

    public final boolean isInfoEnabled(String loggerName, String application) {
        return isLevelEnabled(LogLevel.INFO, loggerName, application);
    }

    public final void info(String loggerName, String application, Object message) {
        log(LogLevel.INFO, loggerName, application, message);
    }

    /**
     * With no appenders the result is the default Object text followed by "[]"; each appender adds
     * its own text and a ';'.
     */
    public final String toString() {
        StringBuffer buffer;
        (buffer = new StringBuffer()).append(super.toString());
        buffer.append('[');

        int i = this.appenders.size();
        for (int i2 = 0; i2 < i; i2++) {
            buffer.append((Appender) this.appenders.elementAt(i2));
            buffer.append(';');
        }

        buffer.append(']');
        return buffer.toString();
    }

    private boolean isLevelEnabled(LogLevel level, String loggerName, String application) {
        boolean enabled = false;
        LogLevel configured = null;
        // The "name.application" key is tried only when the plain logger name is itself in the
        // table; otherwise, and for a null name, rootLevel applies.
        if (levels != null && loggerName != null && !levels.isEmpty() && levels.containsKey(loggerName)) {
            if (application != null) {
                configured = (LogLevel) levels.get(loggerName + "." + application);
            }
            if (configured == null) {
                configured = (LogLevel) levels.get(loggerName);
            }
        }
        configured = configured == null ? this.rootLevel : configured;
        if (level != null) {
            // A level passes when the configured priority is no higher than its own; e.g. a
            // configured 3 lets 3 and 4 through and blocks 2. A null level is never enabled.
            enabled = configured.getPriority() <= level.getPriority();
        }
        return enabled;
    }
}
