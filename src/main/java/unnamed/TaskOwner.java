package unnamed;

/**
 * The owner of a task's data, told when the task has loaded it.
 */
public interface TaskOwner {

    /**
     * Set the load state.
     *
     * @param state 0 when the data has arrived
     */
    void setState(int state);
}
