package unnamed;

/**
 * A task that a screen asked for: the item it came from, the action to run once the user agrees,
 * and whether it runs without asking.
 */
public interface ScreenRequest {

    /** @return true if the task runs in the background without asking the user */
    boolean isHandled();

    /** @return the item the task came from, or null */
    Choice getItem();

    /** @return the action to run once the user agrees, or null */
    Action getTarget();
}
