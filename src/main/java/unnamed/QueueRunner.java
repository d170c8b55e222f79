package unnamed;

/**
 * Periodically sends a log to the server when it holds events.
 */
public final class QueueRunner extends MessageHandler {

    private final EventLog log;

    /**
     * @param log the log to send
     * @param priority the priority of the send
     */
    public QueueRunner(EventLog log, int priority) {
        this.log = log;
        setPriority(priority);
    }

    public final void runTask() {
        if (log != null && log.getSize() > 0) {
            log.setDirtyFlag(true);
            dispatch(log);
        }
    }
}
