package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A menu entry that opens a list view of a record list, with an icon; it can
 * load its list in the background and chain to a next entry.
 */
public class ImageItem extends ViewNode {

    private final ItemList4 record;
    private final Image icon;
    private Choice next;
    private boolean async;
    private MenuScreen currentScreen;

    public ImageItem(String name, String title, ItemList4 record, CompositeNode node, Handler2 order,
            Controller filter, FormItem source, Image icon) {
        super(name, title, record, node, order, filter);
        this.record = record;
        this.icon = icon;
        if (source != null) {
            setView(source);
        }
    }

    /** An entry that shows a favourite's list and then goes on to next. */
    public ImageItem(String title, SyncRecord favourite, Choice next) {
        this(null, title, favourite instanceof ItemList4 ? (ItemList4) favourite : null,
                new CompositeNode(favourite), null, null, null, null);
        this.next = next;
    }

    /** The record list shown by the entry. */
    public final ItemList4 getRecord() {
        return record;
    }

    /** The screen the entry belongs to and returns to. */
    public final MenuScreen getTarget() {
        return getScreen();
    }

    public final void setNext(Choice next) {
        this.next = next;
    }

    /** Sets the records under the entry. */
    public final void setRecords(SyncRecord[] records) {
        setItems(records);
    }

    /** Whether the list is loaded in the background. */
    public final void setAsync(boolean async) {
        this.async = async;
    }

    public final boolean isAsync() {
        return async;
    }

    /** Whether the entry may be activated. */
    public boolean isActionEnabled() {
        return isBackEnabled();
    }

    /** Sets the screen the entry was opened from, the one getCurrentScreen() gives. */
    public final void setBackScreen(MenuScreen screen) {
        this.currentScreen = screen;
    }

    public final MenuScreen getCurrentScreen() {
        return currentScreen != null ? currentScreen : MainCanvas.getCurrentScreen();
    }

    public Image getIcon() {
        return icon != null ? icon : super.getIcon();
    }

    public void onActivate() {
        currentScreen = MainCanvas.getCurrentScreen();
        super.onActivate();
        if (next != null) {
            MidletApp.getInstance().getParentListener().handle(next, getScreen());
        }
    }
}
