package unnamed;

/**
 * Something that runs jobs on a thread of its own.
 */
public interface Runner {

    /**
     * @return the thread the jobs run on
     */
    Thread getThread();
}
