package unnamed;

/**
 * Activates the client's licence with the server: sends the licence activation record and
 * checks the status the server answers with. Until it has succeeded, links from other
 * programs wait (see InvocationTask). A refused licence fails the task with the exception
 * its status maps to, which the error handling shows.
 */
public final class SubscriptionSync extends RequestTask {

    private static boolean successful;
    private static long expiry;
    private static ItemScreen2 container;

    private final LicenseActivationMessage licence;

    /**
     * @param licence the licence activation record
     * @param store   the data store told once the first answer arrived
     */
    public SubscriptionSync(LicenseActivationMessage licence, DataStore store) {
        super(licence);
        this.licence = licence;
        setStore(store);
    }

    /** Sets the priority of the activation request. */
    public final void setBatchSize(int priority) {
        setPriority(priority);
    }

    /** Sets the time before which the activation is not sent (the home screen shows first). */
    public static void setExpiry(long time) {
        expiry = time;
    }

    /** Sets the screen repainted once the licence is active. */
    public static void setContainer(ItemScreen2 screen) {
        container = screen;
    }

    /** Whether the licence was activated. */
    public static boolean wasSuccessful() {
        return successful;
    }

    public final void runTask() {
        long wait = expiry - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                // go on at once
            }
        }
        super.runTask();
        Exception refused = licence.createException();
        if (refused != null) {
            successful = false;
            throw sneakyThrow(refused);
        }
        successful = true;
        if (container != null) {
            container.requestRepaint();
        }
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
