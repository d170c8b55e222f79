package unnamed;

/**
 * A task that handles a request from another program (a content handler
 * invocation); it runs inside an {@link InvocationTask}.
 */
public interface HandlerTask {

    /**
     * @return the task's rank in the queue
     */
    int getRank();

    /**
     * Do the task's work.
     */
    void runTask();

    /**
     * @return the task's id
     */
    Short getId();

    /**
     * @return the task's parameters
     */
    Object[][] getParams();

    /**
     * @return the failure of the task, or null
     */
    Throwable getError();
}
