package unnamed;

/**
 * Asks the server for records a screen shows (an artist's tracks, a member's friends...)
 * that are not loaded yet or have expired: it puts one request for them on the task queue,
 * which updates the screen and its store when the records arrive.
 */
public final class SendTask extends MessageHandler {

    private final SyncRecord[] targets;

    public SendTask(SyncRecord target) {
        this(new SyncRecord[] {target}, 10);
    }

    private SendTask(SyncRecord[] targets, int priority) {
        this.targets = targets;
        setPriority(priority);
    }

    /**
     * Creates the task for one record and the screen that shows it (or null).
     */
    public static RegistrationTask create(SyncRecord target, MenuScreen screen) {
        SendTask task = new SendTask(target);
        task.setScreen(screen);
        return task;
    }

    /**
     * Creates the task for the records of a list node.
     *
     * @param targets  the records
     * @param priority the priority of the request
     * @param order    the sort order the node shows the records in
     * @param start    the index of the first record the node shows
     * @param screen   the screen that shows them
     */
    public static RegistrationTask create(SyncRecord[] targets, int priority, Object order, int start,
            MenuScreen screen) {
        SendTask task = new SendTask(targets, priority);
        task.setScreen(screen);
        return task;
    }

    public final void runTask() {
        if (targets == null) {
            return;
        }
        int count = 0;
        SyncRecord[] pending = new SyncRecord[targets.length];
        for (int i = 0; i < targets.length; i++) {
            SyncRecord target = targets[i];
            if (target != null && (!target.isOpen() || target.isSyncable())) {
                pending[count++] = target;
            }
        }
        if (count == 0) {
            return;
        }
        SyncRecord[] records = new SyncRecord[count];
        System.arraycopy(pending, 0, records, 0, count);
        RequestTask request = new RequestTask(records);
        request.setPriority(getPriority());
        request.setScreen(getScreen());
        request.setStore(getStore());
        MidletApp.getInstance().getTaskQueue().submit(request);
    }
}
