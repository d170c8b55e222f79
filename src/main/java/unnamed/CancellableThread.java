package unnamed;

/**
 * A thread whose current job can be cancelled: the job polls
 * {@link #isCancelled()} and stops when it is set.
 */
public interface CancellableThread {

    /**
     * Ask the running job to stop.
     */
    void interrupt();

    /**
     * Query whether the running job was asked to stop.
     *
     * @return true once {@link #interrupt()} was called for the current job
     */
    boolean isCancelled();
}
