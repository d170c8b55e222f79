package unnamed;

/**
 * Asks the server for the state of a record (the account and subscription status), then again
 * after each interval.
 */
public final class StatusPoller extends MessageHandler {

    private final SyncRecord record;

    private final long interval;

    private final Short event;

    /**
     * @param record the record to refresh
     * @param priority the priority of the requests
     * @param interval milliseconds between two requests
     * @param event the code the requests are logged by
     */
    public StatusPoller(SyncRecord record, int priority, long interval, Short event) {
        this.record = record;
        this.interval = interval;
        this.event = event;
        setPriority(priority);
    }

    public final void runTask() {
        if (record != null) {
            RequestTask request = new RequestTask(record);
            request.setPriority(getPriority());
            request.setEvent(event);
            MidletApp.getInstance().getTaskQueue().submit(request);
        }
        if (interval > 0) {
            MidletApp.getInstance().getTaskQueue().scheduleOnce(new StatusPoller(record, getPriority(), interval, event), interval);
        }
    }

    public final Short getId() {
        return event;
    }
}
