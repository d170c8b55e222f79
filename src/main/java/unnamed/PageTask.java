package unnamed;

/**
 * A step that a {@link SyncJob} runs after its records are synced.
 */
public interface PageTask {

    /**
     * @return the step's event id
     */
    Short getId();

    /**
     * @return the step's options, key - value pairs
     */
    Object[][] getOptions();

    /**
     * Do the step's work.
     */
    void runTask();

    /**
     * @return the step's rank in the queue
     */
    int getRank();
}
