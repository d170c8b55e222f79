package unnamed;

/**
 * The clock that times requests.
 */
public final class Clock {

    private Clock() {
    }

    /**
     * @return the current time in milliseconds
     */
    public static long now() {
        return System.currentTimeMillis();
    }
}
