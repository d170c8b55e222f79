package unnamed;

/**
 * A job that runs on a task queue for a screen: it carries the screen, the
 * item and the data store it works for, and checks the thread it runs on.
 */
public abstract class BackgroundTask extends BackgroundTask2 {

    /**
     * the store told when the task's data has arrived.
     */
    private Style store;

    /**
     * the screen the task works for.
     */
    private MenuScreen screen;

    /**
     * the item to show when the task is done.
     */
    private Choice item;

    /**
     * the item that started the task.
     */
    private FormItem currentItem;

    /**
     * whether the task runs in the background, without holding up the user.
     */
    private boolean background;

    /**
     * Create a task.
     */
    protected BackgroundTask() {
        super();
    }

    /**
     * Check the thread, then do the job; when it is done, show its item, if any.
     */
    public void execute() {
        checkThread();
        super.execute();
        if (getItem() != null) {
            MidletApp.getInstance().handle(getItem(), getScreen());
        }
    }

    /**
     * Check that the task runs on a thread it may use; does nothing by default.
     */
    public void checkThread() {
    }

    /**
     * Set whether the task runs in the background.
     *
     * @param background true for a background task
     */
    public final void setBackground(boolean background) {
        this.background = background;
    }

    /**
     * Query the data store told when data has arrived.
     *
     * @return the store, or null if none or not a data store
     */
    public final DataStore getStore() {
        return store instanceof DataStore ? (DataStore) store : null;
    }

    /**
     * Set the store told when data has arrived.
     *
     * @param store the store
     */
    public final void setStore(Style store) {
        this.store = store;
    }

    /**
     * Query the screen the task works for.
     *
     * @return the screen
     */
    public final MenuScreen getScreen() {
        return screen;
    }

    /**
     * Set the screen the task works for.
     *
     * @param screen the screen
     */
    public final void setScreen(MenuScreen screen) {
        this.screen = screen;
    }

    /**
     * Query the item to show when the task is done.
     *
     * @return the item
     */
    public Choice getItem() {
        return item;
    }

    /**
     * Set the item to show when the task is done.
     *
     * @param item the item
     */
    public final void setItem(Choice item) {
        this.item = item;
    }

    /**
     * Query the item that started the task.
     *
     * @return the item
     */
    public final FormItem getCurrentItem() {
        return currentItem;
    }

    /**
     * Set the item that started the task.
     *
     * @param currentItem the item
     */
    public final void setCurrentItem(FormItem currentItem) {
        this.currentItem = currentItem;
    }

    /**
     * Query the event id the task reports.
     *
     * @return the event id
     */
    public final Short getEvent() {
        return getId();
    }

    /**
     * Set the event id the task reports.
     *
     * @param event the event id
     */
    public final void setEvent(Short event) {
        setId(event);
    }

    /**
     * Add options to the task's parameters; a new key replaces an old one.
     *
     * @param options key - value pairs
     */
    public final void setOptions(Object[][] options) {
        setParams(ParamUtil.merge(options, getParams()));
    }

    /** @return the task's parameters, as a step of a {@link SyncJob} hands them on */
    public Object[][] getOptions() {
        return getParams();
    }
}
