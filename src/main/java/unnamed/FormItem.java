/*
 * Base class for menu rows. It holds a title, icon, flags, a screen, and a listener list that
 * notifyChanged and notifyUpdated walk in registration order. activate chooses between three
 * paths: handing the row to scheduleScreen, running the onActivate hook, or showing a non-modal
 * alert while a PostTask runs in the background. Subclasses override hooks such as onActivate,
 * getLabel and getCommandKey, as ConfirmItem does. getView builds a view for the row's screen on
 * first use and caches it until invalidateCache or setView replaces it.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public class FormItem extends Item
        implements Labeled, ChangeListener, Listener, Codes {

    /**
     * getLabel returns this. The constructors set it to the label given, and setTitle replaces it.
     */
    private String title;
    private MenuScreen screen;
    private AlertDialog dataModel;
    private Vector children;
    /**
     * Equals this once the four-argument constructor has run. The no-argument constructor leaves
     * it null, so getSelf and getFirst then return null.
     */
    private Choice self;
    private BackgroundTask2 manager;
    private Vector listeners;
    private Observer theme;
    private boolean visible = true;
    private boolean enabled = true;
    private boolean validated;
    /**
     * Set by invalidateCache and never cleared here. getView copies it into the selected flag of
     * any view that ActionItem.create builds.
     */
    private boolean cacheDirty = false;
    private boolean selected = false;
    private Image icon = null;
    /**
     * Starts as the maxLength constructor argument. getIndex returns it and setDepth replaces it.
     */
    private int depth;
    private Choice cachedView = null;
    private short anchor;
    private short padding;

    public FormItem(String title, String helpText, int itemType, int maxLength, byte flags) {
        this(title, helpText, itemType, maxLength);
        this.title = title;
    }

    public FormItem(String label, int itemType, int maxLength) {
        this(label, label, itemType, maxLength);
        this.title = label;
    }

    /**
     * The list is created on first use. A null or already registered listener is ignored, so each
     * listener hears an event once.
     */
    public final void addListener(Listener listener) {
        if (listeners == null) {
            listeners = new Vector();
        }
        if (listener != null && !listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    public boolean isLeaf() {
        return false;
    }

    /**
     * With no listener ever added, the list is null and nothing happens.
     */
    public final void notifyChanged() {
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                Listener l = (Listener) listeners.elementAt(i);
                l.notifyChanged();
            }
        }
    }

    public void notifyUpdated(Choice source) {
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                Listener l = (Listener) listeners.elementAt(i);
                l.notifyUpdated(source);
            }
        }
    }

    /**
     * Any event from a list item reaches listeners as an update with this row as the source,
     * whatever its type or data.
     */
    public void onEvent(ListItem source, byte eventType, Object data) {
        notifyUpdated(this);
    }

    /**
     * A null label becomes "" for the superclass, but the title field keeps the null, so getLabel
     * returns null. The theme starts as the application instance.
     */
    public FormItem(String label, String helpText, int itemType, int maxLength) {
        super(label == null ? "" : label, helpText, itemType, maxLength);
        this.depth = maxLength;
        children = new Vector();
        self = this;
        this.title = label;
        theme = MidletApp.getInstance();
    }

    public FormItem() {
        super("", "", 1, 0);
    }

    public final void activate(MenuScreen screen) {
        // Cleared first, so isValidated is true only after a call that ran onActivate.
        validated = false;
        // The first test means: a popup or locked row, with a reachable prefs store and a valid
        // registration, goes to scheduleScreen. For example, a locked non-popup row with an
        // unreachable store falls to the next branch, where !isPopup() holds, and runs onActivate.
        if (!(!isPopup() && !isLocked()
                || !MidletApp.getInstance().getPrefsStore().isReachable()
                || !MidletApp.getInstance().hasValidRegistration())) {
            MidletApp.getInstance().scheduleScreen(this);
        } else if (MidletApp.getInstance().getPrefsStore().hasAccount()
                || !isPopup()) {
            onActivate();
            validated = true;
        } else {
            // Reached only for a popup row without an account that failed the first test. The
            // alert is shown non-modal and not auto-dismissed while the PostTask, given the prefs
            // store, the alert and the screen passed in, runs on the task queue.
            Alert2 alert = new Alert2(MidletApp.getInstance().getConfig()
                    .getString((short) 176));
            alert.setModal(false);
            alert.setAutoDismiss(false);
            PostTask post = new PostTask(MidletApp.getInstance().getPrefsStore(),
                    alert, screen, new ActionItem(screen), ag);
            MidletApp.getInstance().getCommands().showAlert(alert);
            scheduleTask(post);
        }
    }

    public void onActivate() {
    }

    /** Hands a task to the application's task queue, to run in the background. */
    protected final void scheduleTask(BackgroundTask2 task) {
        MidletApp.getInstance().getTaskQueue().submit(task);
    }

    public final MenuScreen getScreen() {
        return screen;
    }

    /** Opens the given item (a folder, a view) from this item's screen, as if chosen there. */
    public final void openScreen(Choice target) {
        MidletApp.getInstance().getParentListener().handle(target, getScreen());
    }

    public final void setScreen(MenuScreen screen) {
        this.screen = screen;
    }

    public Choice getView() {
        // Built once and cached. If the screen is an ItemScreen2 with an overlay, the view wraps
        // that overlay in a ViewTask; otherwise ActionItem.create builds one for the screen.
        if (cachedView == null) {
            ItemScreen2 itemScreen = null;
            if (this.screen instanceof ItemScreen2) {
                itemScreen = (ItemScreen2) this.screen;
            }
            Choice overlay;
            if (itemScreen != null && (overlay = itemScreen.getOverlay()) != null) {
                cachedView = new ViewTask(overlay, null);
            }
            if (cachedView == null) {
                // The cast on the next line needs ActionItem.create to return a FormItem;
                // otherwise a ClassCastException follows.
                cachedView = ActionItem.create(this.screen, 2);
                ((FormItem) cachedView).selected = this.cacheDirty;
            }
        }
        return cachedView;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final void invalidateCache(boolean complete) {
        // Dropping the cached view makes the next getView call build a new one, which inherits the
        // dirty flag as its selected state.
        cacheDirty = true;
        cachedView = null;
    }

    protected final boolean isCacheDirty() {
        return cacheDirty;
    }

    public final void clearDataModel() {
        dataModel = null;
    }

    public boolean canFocus() {
        return true;
    }

    public boolean isHidden() {
        return false;
    }

    public boolean isPopup() {
        return false;
    }

    public boolean isReadOnly() {
        return isHidden();
    }

    public final Choice getSelf() {
        return self;
    }

    /**
     * Returns a new array on each call, so callers cannot change the children Vector through it.
     * Returns null for a row built by the no-argument constructor.
     */
    public Choice[] getChildArray() {
        if (children == null) {
            return null;
        }
        Choice[] result = new Choice[children.size()];
        children.copyInto(result);
        return result;
    }

    public boolean isScrollable() {
        return true;
    }

    public boolean isResizable() {
        return true;
    }

    public BackgroundTask2 getManager() {
        return manager;
    }

    public void setManager(BackgroundTask2 manager) {
        this.manager = manager;
    }

    public String getLabel() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void onChange(SyncRecord record, byte changeType, Object detail) {
        notifyUpdated(this);
    }

    public final short getItemType() {
        return 8;
    }

    /**
     * 18 with an icon set, 10 without, so setIcon changes the row height.
     */
    public int getItemHeight() {
        return icon != null ? 18 : 10;
    }

    public Short getCommandKey() {
        return null;
    }

    public Object[][] getOptions() {
        return null;
    }

    public final short getAnchor() {
        return anchor;
    }

    public final void setAnchor(short anchor) {
        this.anchor = anchor;
    }

    public final short getPadding() {
        return padding;
    }

    public final void setPadding(short padding) {
        this.padding = padding;
    }

    public int getIndex() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public final Runnable createTask() {
        // Each call builds a new SilentRunner, with this row as both of its arguments.
        return new SilentRunner(this, this);
    }

    public final Observer getTheme() {
        return theme;
    }

    public final void setTheme(Observer theme) {
        this.theme = theme;
    }

    public final void setView(Choice view) {
        cachedView = view;
    }

    public String getHelpText() {
        // The config string is returned only when hasHelp is true, which a subclass must override
        // it to be. Otherwise the result is null.
        if (hasHelp()) {
            return MidletApp.getInstance().getConfig().getString((short) 396);
        }
        return null;
    }

    public boolean hasHelp() {
        return false;
    }

    public final Choice[] getSubItems() {
        return null;
    }

    public Image getIcon() {
        return icon;
    }

    public void setIcon(Image icon) {
        this.icon = icon;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isLocked() {
        return false;
    }

    public boolean isExpandable() {
        return true;
    }

    public final boolean isValidated() {
        return validated;
    }

    /** Component: the default command, see getSelf(). */
    public Choice getFirst() { return getSelf(); }

    /** Component: the detail commands, see getChildArray(). */
    public Choice[] getChoices() { return getChildArray(); }

    /** Component: the option commands, see getSubItems(). */
    public Choice[] getAll() { return getSubItems(); }

    /** ResourceInfo: the icon id of the row, see getItemType(). */
    public short getIconId() { return getItemType(); }

    /** ResourceInfo: the row class (23 an icon row, 18 an image row, 10 a label), see getItemHeight(). */
    public int getCount() { return getItemHeight(); }

    /** ResourceInfo: the caption shown for the focused row, see getHelpText(). */
    public String getCaption() { return getHelpText(); }
}
