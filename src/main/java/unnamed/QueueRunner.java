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
            // sent as it is (dispatch sends only a record that expired or changed on the server's side);
            // the reply, the log as the server keeps it (empty), replaces it
            RequestTask request = new RequestTask(log);
            request.setPriority(getPriority());
            MidletApp.getInstance().getTaskQueue().submit(request);
        }
    }
}
