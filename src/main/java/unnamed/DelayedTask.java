package unnamed;

/**
 * A background task whose run does nothing.
 */
public final class DelayedTask extends BackgroundTask2 {

    /**
     * Intentionally empty; the task only carries rank 10.
     */
    public final void runTask() {
    }

    public DelayedTask() {
        this.setRank(10);
    }

}
