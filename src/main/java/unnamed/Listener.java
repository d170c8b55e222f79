package unnamed;

/**
 * Listener of the items of a list or screen.
 */
public interface Listener {

    /**
     * Called when an item reports an event.
     *
     * @param source the item, or null
     * @param event the event code
     * @param data the event data, or null
     */
    void onEvent(ListItem source, byte event, Object data);

    /**
     * Called when an item was changed or added.
     *
     * @param item the item
     */
    void notifyUpdated(Choice item);

    /**
     * Called when the content changed as a whole.
     */
    void notifyChanged();
}
