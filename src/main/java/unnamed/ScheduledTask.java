package unnamed;

import java.util.TimerTask;

/**
 * Timer entry that puts a task into its scheduler's queue when it fires.
 */
final class ScheduledTask extends TimerTask {

    /**
     * the scheduler to queue the task in.
     */
    private final TaskScheduler scheduler;

    /**
     * the task to queue.
     */
    private final BackgroundTask2 task;

    /**
     * @param scheduler the scheduler to queue the task in
     * @param task the task to queue
     */
    ScheduledTask(TaskScheduler scheduler, BackgroundTask2 task) {
        this.scheduler = scheduler;
        this.task = task;
    }

    /**
     * Queue the task; a cancelled task also cancels its timer entry.
     */
    public final void run() {
        if (task.getState() == 3) {
            cancel();
            return;
        }
        try {
            TaskScheduler.reschedule(scheduler, task);
        } catch (IllegalStateException e) {
            // the scheduler's thread has ended
            cancel();
        }
    }
}
