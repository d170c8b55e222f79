package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A form screen: widgets (text blocks, input fields...) stacked from top to
 * bottom, one of them focused. Up and down move the focus, other keys go to
 * the focused widget first.
 */
public class ItemList extends MenuScreen {

    private final Vector widgets = new Vector();
    private int focus = -1;
    private int top = 0;
    private boolean editable = true;
    private Page header;
    private int pageIndex;
    private int pageCount;
    private byte mode;
    private MenuScreen slideView;
    private Choice focusItem;
    private boolean scrollable = true;
    private int columns = 1;
    private int selectIndex = -1;
    private final Vector keyCommands = new Vector();

    public ItemList(String title) {
        super();
        setTitle(title);
    }

    protected void build() {
    }

    protected int getItemHeight() {
        return 0;
    }

    /** Adds a widget and returns its index. */
    public final int addItem(Widget widget) {
        widgets.addElement(widget);
        if (widgets.size() - 1 == selectIndex && widget.isActive()) {
            if (focus >= 0) {
                getItem(focus).setSelected(false);
            }
            focus = -1;
        }
        if (focus < 0 && widget.isActive()) {
            focus = widgets.size() - 1;
            widget.setSelected(true);
        }
        requestRepaint();
        return widgets.size() - 1;
    }

    /** Adds a heading item: the page is shown above the widgets, as setHeader does. */
    public final void addItem(Page page) {
        setHeader(page);
    }

    /** Whether the form scrolls to keep the focused widget in view (true by default). */
    public final void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
        if (!scrollable) {
            top = 0;
        }
    }

    /** Sets how many widgets are laid out side by side in a row (1 by default). */
    public final void setColumns(int columns) {
        this.columns = columns < 1 ? 1 : columns;
        requestRepaint();
    }

    /** Gives the focus to the widget at the index, now or when it is added (if it takes the focus). */
    public final void setSelectedIndex(int index) {
        this.selectIndex = index;
        if (index >= 0 && index < widgets.size() && getItem(index).isActive()) {
            if (focus >= 0) {
                getItem(focus).setSelected(false);
            }
            focus = index;
            getItem(focus).setSelected(true);
            requestRepaint();
        }
    }

    /** Sets the command run by the select key when the focused widget does not use it. */
    public final void setFocusItem(Choice item) {
        this.focusItem = item;
    }

    /** Same as setFocusItem. */
    public final void setAnimation(Choice item) {
        setFocusItem(item);
    }

    /** The number of widgets. */
    public final int getSize() {
        return widgets.size();
    }

    /** The widget at the index. */
    public final Widget getItem(int index) {
        return (Widget) widgets.elementAt(index);
    }

    /** Whether the fields of the form may be edited. */
    public final void setEditable(boolean editable) {
        this.editable = editable;
    }

    public final boolean isEditable() {
        return editable;
    }

    /** Sets the page shown above the widgets. */
    public void setHeader(Page header) {
        this.header = header;
        if (header != null && header.getTitle() != null) {
            setTitle(header.getTitle());
        }
        requestRepaint();
    }

    /** Sets the position shown for a paged form: page index of count. */
    public final void setPageInfo(int index, int count) {
        this.pageIndex = index;
        this.pageCount = count;
        requestRepaint();
    }

    /** Sets how the next page comes in: 1 from the left, 2 from the right. */
    public final void setMode(byte mode) {
        this.mode = mode;
    }

    /** Sets the screen the form slides in from. */
    public final void setSlideView(MenuScreen view) {
        this.slideView = view;
    }

    public final byte getMode() {
        return mode;
    }

    private void moveFocus(int delta) {
        int i = focus;
        while (true) {
            i += delta;
            if (i < 0 || i >= widgets.size()) {
                return;
            }
            if (getItem(i).isActive()) {
                break;
            }
        }
        if (focus >= 0) {
            getItem(focus).setSelected(false);
        }
        focus = i;
        getItem(focus).setSelected(true);
        getItem(focus).onFocusGained();
        requestRepaint();
    }

    /** Adds a command; one bound to a key (CommandItem) also runs when its key is pressed. */
    public void addCommand(Choice command) {
        super.addCommand(command);
        if (command instanceof CommandItem) {
            keyCommands.addElement(command);
        }
    }

    /** A key went down: forms act on the press, as the lists do (ItemList3.handleKeyPress). */
    protected void handleKeyPress(int key) {
        super.handleKeyPress(key);
        if (handleKey(key)) {
            return;
        }
        for (int i = 0; i < keyCommands.size(); i++) {
            if (((CommandItem) keyCommands.elementAt(i)).getKey() == key) {
                dispatch((Item) keyCommands.elementAt(i), this);
                return;
            }
        }
        Widget current = focus >= 0 ? getItem(focus) : null;
        if (current != null && current.isKeyConsumed(key)) {
            current.onKey(key);
            requestRepaint();
            return;
        }
        switch (key) {
            case -10001:
                moveFocus(-1);
                break;
            case -10002:
                moveFocus(1);
                break;
            case -10005:
            case -10004:
                // a form that is not editable still runs its links (a story's)
                if (current != null && current.isActive()) {
                    current.onAction(key);
                    if (current instanceof SelectableItem && ((SelectableItem) current).getTag() != null && handler != null) {
                        handler.handle(((SelectableItem) current).getTag(), this); // the command the item stands for
                    }
                    requestRepaint();
                } else if (focusItem != null && handler != null) {
                    handler.handle(focusItem, this);
                } else if (current != null && current.isActive()) {
                    // a form that is not editable and has no command of its own runs its links (a story's)
                    current.onAction(key);
                    requestRepaint();
                }
                break;
            default:
                break;
        }
    }

    public void paintMenu(Graphics g) {
        int width = Resources.getLayoutValue(0);
        int height = Resources.getLayoutValue(1);
        if (background != null) {
            background.paint(g);
        } else {
            g.setColor(Resources.getLayoutValue(71));
            g.fillRect(0, 0, width, height);
        }
        Renderable font = Resources.getPrimaryRenderer();
        int y = 2;
        if (getTitle() != null) {
            g.setColor(Resources.getLayoutValue(64));
            font.drawString(g, getTitle(), width / 2, y, Graphics.TOP | Graphics.HCENTER);
            y += font.getHeight() + 2;
        }
        if (pageCount > 1) {
            font.drawString(g, (pageIndex + 1) + "/" + pageCount, width - 2, 2, Graphics.TOP | Graphics.RIGHT);
        }
        int bottom = height - Resources.getLayoutValue(11);
        if (focus >= 0 && scrollable) {
            int needed = 0;
            for (int i = top; i <= focus; i++) {
                needed += getItem(i).getWidth();
            }
            while (top < focus && y + needed > bottom) {
                needed -= getItem(top).getWidth();
                top++;
            }
            if (focus < top) {
                top = focus;
            }
        }
        int cellWidth = width / columns;
        int column = 0;
        int rowHeight = 0;
        for (int i = top; i < widgets.size() && y < bottom; i++) {
            Widget w = getItem(i);
            if (!w.isVisible()) {
                continue;
            }
            int h = w.getWidth();
            w.paint(g, column * cellWidth, y, cellWidth, h, background);
            rowHeight = Math.max(rowHeight, h);
            if (++column == columns) {
                y += rowHeight;
                column = 0;
                rowHeight = 0;
            }
        }
        paintSoftkeys(g);
    }
}
