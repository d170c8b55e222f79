package unnamed;

/**
 * Listener of a task's progress.
 */
public interface Observer2 {

    /**
     * Called when the task's state changes.
     *
     * @param task the task
     * @param event 1 started, 2 cancelled, 3 completed, 4 failed
     */
    void onEvent(BackgroundTask2 task, byte event);
}
