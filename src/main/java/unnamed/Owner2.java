package unnamed;

/**
 * An item whose icon shows how many children its node has.
 */
public abstract class Owner2 {

    /**
     * @param type the icon to show
     */
    public abstract void setIconMode(byte type);

    /**
     * @return the task that manages the item
     */
    public abstract BackgroundTask2 getItemManager();

    /**
     * @return the node whose children the icon counts
     */
    public abstract CompositeNode getNode();

    /**
     * @param host the item
     * @return the node whose children the item's icon counts
     */
    public static CompositeNode resolveItem(Owner2 host) {
        return host.getNode();
    }
}
