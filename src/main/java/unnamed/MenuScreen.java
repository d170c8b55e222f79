/*
 * Base class for the screens of a canvas program, with two soft key menus, an optional bar of four
 * tabs, and commands bound to keys. addItem sorts each item into the left soft key list, the right
 * soft key list, the tab slots or the command list. Key events go through handleKey, handleTabKey
 * and handleCommandKey, and the chosen item is passed by dispatch to the Handler set with
 * setListener. Repaint requests are ORed into pendingRepaint under repaintLock, and paint and
 * paintPopup read them once per frame. tick advances the popup slide and held scroll keys. The
 * current tab, canvas, settings and panel image cache are static and shared by all screens, and
 * setSettings must run before the first screen is constructed, because a field initialiser and the
 * constructor both read settings.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class MenuScreen implements Owner {
    /**
     * Taken from Resources.getFont() in the constructor; layoutTabs measures tab labels with it
     * and paint draws the selected tab's label with it.
     */
    protected Renderable font;

    /**
     * Items behind the left soft key. addItem keeps them free of duplicates and, when sorting is
     * asked for, in ItemComparator order.
     */
    protected Vector leftItems;
    /**
     * addItem puts an item here only while the list is empty and the item's type is 2, 3 or 6, so
     * it normally holds at most one item.
     */
    protected Vector rightItems;

    /**
     * A copy of the left or right list, taken when its popup opens. While a popup is open,
     * navigation and the select key index this copy, so later edits to leftItems or rightItems do
     * not shift the open menu.
     */
    private Vector menuItems = new Vector<Object>();
    /**
     * Four slots, filled in the order TabItems reach addItem. A fifth TabItem would index past the
     * end of this array.
     */
    private TabItem[] tabs;
    private byte tabCount = (byte)0;
    /**
     * Left edges of each tab's icon, computed by layoutTabs so that icon, space and label are
     * centred together.
     */
    private int[] tabIconX;
    /**
     * Left edges of each tab's label: the icon's x plus the icon width and one space.
     */
    private int[] tabLabelX;
    private int tabLabelY;
    /**
     * Labels are kept as char arrays so they can be measured with charsWidth and drawn with
     * drawChars without being converted on each frame.
     */
    private char[][] tabLabels;
    /**
     * Holds every CommandItem, listed or not, so handleCommandKey can match key codes even for
     * commands that never show in a soft key menu.
     */
    private Vector commands;

    /**
     * Receives each dispatched choice. While it is null, dispatch drops everything.
     */
    protected Handler   handler;

    /**
     * handleKey opens the left popup only while the right one is closed, and the right popup only
     * while the left one is closed, so it never sets both flags.
     */
    protected boolean leftMenuOpen;
    protected boolean rightMenuOpen;

    private boolean animated = false;
    /**
     * The number of tick calls a popup slide lasts.
     */
    private int animationSteps = 3;

    /**
     * Starts equal to animationSteps, which means no slide is running. The start methods set it to
     * 0, and tick raises it by one per call until it reaches animationSteps again.
     */
    private int animationStep = animationSteps;
    private int rightSelection;
    private int leftSelection;
    private int menuSelection;
    /**
     * Static, so every screen's tab bar shows the same selected tab.
     */
    private static int currentTab = 0;
    /**
     * The tab this screen belongs to. reset copies it into currentTab when it lies in 0..3.
     */
    private int pageIndex = 0;

    private String title;
    private static boolean globalFlag = false;
    /**
     * The time key 0 first went down. handlePress keeps the first time, so a held key does not
     * restart the long-press timer.
     */
    private long pressTime;
    private boolean pressed;
    private static boolean sharedFlag = false;
    /**
     * Obtained from settings in the constructor. When it is not null, paint draws it on every
     * frame and forces every repaint flag on.
     */
    protected Graphics2 background = null;

    private boolean locked = false;
    public int mode = MainCanvas.defaultMode;

    /**
     * Set by setAlignment. viewHeight and barWidth take this image's height and width, or 0 when
     * there is no image.
     */
    protected Image     icon;
    protected int       backgroundX;
    protected int       backgroundY;
    protected int       viewHeight;
    protected int       barWidth;
    /**
     * 0 means no centred image, 1 means an image centred above the soft key bar, 2 means an image
     * centred below the banner.
     */
    protected byte      layoutStyle = (byte)0;

    /**
     * Scaled popup panel images keyed by "widthxheight", shared by all screens. Entries are only
     * ever added.
     */
    private static Hashtable panelCache = new Hashtable();

    protected boolean showTitle = true;

    /** Whether the soft key bar is painted. */
    private boolean softkeysVisible = true;
    
    protected boolean ready = false;
    
    protected String titleText = null;

    protected int titleColor = 16777215;

    private boolean initialised = false;

    /**
     * Makes sure only the first screen constructed pre-scales the 214 by 44 panel.
     */
    private static boolean panelPrepared = false;
    
    private static MainCanvas canvas;

    // Repaint flags requested since the last paint; 0x10000000 means a full repaint
    protected int pendingRepaint = 0;
    /**
     * A copy of pendingRepaint taken at the start of paint and then read by paintPopup. Bit
     * 0x10000000 asks for the whole screen. The value 1073741824 (0x40000000) that tick and the
     * popup code request lacks that bit, so the popup is redrawn over the existing screen.
     */
    protected int flags = 0;
    /**
     * Guards pendingRepaint, so requests made from other threads while paint is taking its copy
     * are not lost.
     */
    protected Object repaintLock = new Object();

    /**
     * Every screen constructed later adds these items through addItem.
     */
    private static Vector globalItems = new Vector();
    /**
     * When set, its label is drawn centred above the bottom edge while neither popup is open.
     */
    protected Item titleItem = null;

    private int offset = 0;

    /** Whether the tab bar is shown and left/right switch tabs: set once the four tabs are added. */
    protected boolean tabsEnabled = false;
    /**
     * Read from settings while the object is initialised, so setSettings must already have run.
     */
    private boolean wrapTabs = settings.isTabWrapEnabled();
    private static int lastKey = -1;

    private boolean scrolling = false;

    private boolean touched = false;

    private boolean dragged = false;

    /**
     * Loaded from Resources int 6 by the first constructor only.
     */
    private static int softkeyMargin;

    private static boolean marginLoaded = false;

    /**
     * Milliseconds an up or down key must stay held before tick starts repeating moves.
     */
    private long repeatDelay = 1000L;

    private boolean repeatUp = false;

    private boolean repeatDown = false;

    /**
     * Time the down key first went down, for comparison with repeatDelay in tick. upPressTime
     * plays the same role for the up key.
     */
    private long upPressTime;

    private long downPressTime;

    public static SettingsSource settings = null;

    /** The device profile (key codes, layout flags): the same object as settings. */
    public static SettingsSource display = null;

    /** The orientation the screen is laid out for: 1 landscape, 0 portrait. */
    public int orientation = 0;

    /** True while the screen uses the compact layout. */
    protected boolean compactMode = false;

    /** True while the right soft key menu is the one shown or sliding. */
    private boolean rightShown = false;

    private static int frameRate = 10;

    /**
     * Replaces the popup copy with the contents of items, holding the locks of both vectors. A
     * null argument leaves the copy empty.
     */
    private void setMenuItems(Vector items) {
        Enumeration elements;
        synchronized (menuItems) {
            menuItems.removeAllElements();
            if (items != null) {
                synchronized (items) {
                    for (elements = items.elements(); elements.hasMoreElements();) {
                        menuItems.addElement(elements.nextElement());
                    }
                }
            }
        }
    }

    protected void selectionChanged(int newSelection) {
    }

    public final void hidePanel(boolean hide) {
        showTitle = false;
    }

    protected abstract void build();

    /**
     * Runs once per frame. It advances a running slide by one step and asks for a popup repaint.
     * Once an up or down key has been held longer than repeatDelay, it moves the selection one row
     * on every call, because the press time is not updated. For example, with a delay of 1000 ms
     * and the down key held for 1.2 s, the selection moves once each tick from then on, until a
     * key release or the end of the list stops the repeat.
     */
    public final void tick() {
        if (animated) {
            if (animationStep < animationSteps) {
                animationStep++;
                requestRepaint(1073741824);
            } else {
                // Keeps the step from going above animationSteps, so isAnimating stays false.
                animationStep = animationSteps;
            }
        }
        if (repeatDown && System.currentTimeMillis() - downPressTime > repeatDelay) {
            moveSelection(1);
        }
        if (repeatUp && System.currentTimeMillis() - upPressTime > repeatDelay) {
            moveSelection(-1);
        }
        updateScroll();
    }

    /**
     * Scales resource image 11 to width by height with averaging and caches the result, so a popup
     * of the same size is scaled only once; for example, a 214 by 44 panel is stored under
     * "214x44". A width or height of 0 or less returns null, and paintPopup then draws no panel.
     */
    private static Image getPanel(final int width, final int height) {
        if (width > 0 && height > 0) {
            final String key = new StringBuffer().append(String.valueOf(width)).append("x").append(String.valueOf(height)).toString();
            Image image;
            if ((image = (Image)MenuScreen.panelCache.get(key)) == null) {
                image = ImageScaler.scaleImageAveraged(Resources.getImage((short)11), width, height, 1);
                MenuScreen.panelCache.put(key, image);
            }
            return image;
        }
        return null;
    }

    protected abstract int getItemHeight();

    /**
     * Requires settings to be set already. It sizes the tab arrays for four tabs and takes the
     * font and background. The first instance also loads the margin and pre-scales one panel.
     * Finally it passes every global item through addItem, so those items are routed and sorted
     * like any other.
     */
    protected MenuScreen() {
        if (!marginLoaded) {
            if (!marginLoaded) {
                MenuScreen.softkeyMargin = Resources.getInt(6);
                marginLoaded = true;
            }
        }
        rightSelection = 0;
        leftSelection = 0;
        menuSelection = 0;
        tabs = new TabItem[4];
        tabCount = (byte)0;
        tabIconX = new int[4];
        tabLabelX = new int[4];
        tabLabelY = Resources.getInt(10);
        tabLabels = new char[4][];
        commands = new Vector();
        leftItems = new Vector();
        rightItems = new Vector();
        font = Resources.getFont();
        background = settings.getDisplayConfig();
        animated = true;
        ready = true;
        showTitle = false;
        if (!panelPrepared) {
            panelPrepared = true;
            getPanel(214, 44);
        }
        initialised = true;
        // Each global item takes the full addItem path with sorting, so it can land on the left
        // list, the right list, the tabs or the commands.
        if (globalItems != null) {
            for (int i = 0; i < MenuScreen.globalItems.size(); ++i) {
                final Item item = (Item)MenuScreen.globalItems.elementAt(i);
                this.addItem(item, -1, true);
            }
        }
    }

    /**
     * Resources ints 0 and 1 hold the screen width and height, and all drawing here reads the same
     * two values.
     */
    public static int getScreenWidth() {
        return Resources.getInt(0);
    }

    public static int getScreenHeight() {
        return Resources.getInt(1);
    }

    public final void setTitleItem(Item titleItem) {
        this.titleItem = titleItem;
    }

    public final void addItem(Item item) {
        this.addItem(item, -1, true);
    }

    /** Adds a command to the soft keys of the screen, as addItem does; a choice that is no Item is left out. */
    public void addCommand(Choice command) {
        if (command instanceof Item) {
            this.addItem((Item) command);
        }
    }

    /** Adds a command of the focused row at insertIndex of the left soft key's items, sorted; no Item is left out. */
    protected final void appendItem(Choice command, int insertIndex) {
        this.appendItem(command, insertIndex, true);
    }

    /** Adds a command of the focused row at insertIndex of the left soft key's items; no Item is left out. */
    protected final void appendItem(Choice command, int insertIndex, boolean sort) {
        if (command instanceof Item) {
            this.addItem((Item) command, insertIndex, sort);
        }
    }

    /** Takes a command of a row that lost the focus off the soft keys. */
    public void onItemRemoved(Choice command) {
        if (command instanceof Item) {
            this.removeItem((Item) command);
        }
    }

    protected final void addItem(Item item, int insertIndex) {
        this.addItem(item, insertIndex, true);
    }

    /**
     * Routes one item. A TabItem fills the next tab slot. A CommandItem is always recorded and
     * reaches a soft key list only if it is listed. Types 2, 3 and 6 go to the right list while
     * that list is empty. Everything else goes to the left list, with no duplicates. An
     * insertIndex from 0 to the list size inserts at that position, -1 or a larger index appends,
     * and any other negative index reaches insertElementAt, which throws.
     */
    protected final void addItem(Item item, int insertIndex, boolean sort) {
        if (item instanceof TabItem) {
            final TabItem tab = (TabItem)item;
            tabs[tabCount] = tab;
            tabLabels[tabCount] = tab.getLabel().toCharArray();
            ++tabCount;
            // The fourth tab triggers the layout and enables the tab bar, so tabs are laid out
            // only once all four labels are known.
            if (tabCount == tabIconX.length) {
                layoutTabs();
                tabsEnabled = true;
            }
            return;
        }
        if (item instanceof CommandItem) {
            commands.addElement(item);
            if (!((CommandItem)item).isListed()) {
                return;
            }
        }
        // For example, the first item of type 3 goes to the right soft key. A second one finds the
        // right list full and falls through to the left list.
        switch (item.getType()) {
            case 2:
            case 3:
            case 6: {
                if (rightItems.size() < 1) {
                    rightItems.addElement(item);
                    return;
                }
                break;
            }
        }
        if (insertIndex != -1 && insertIndex <= leftItems.size()) {
            if (!leftItems.contains(item)) {
                leftItems.insertElementAt(item, insertIndex);
            }
        }
        else {
            if (!leftItems.contains(item)) {
                leftItems.addElement(item);
            }
        }
        // After sorting, the final position follows ItemComparator rather than insertIndex.
        if (sort) {
            sortItems(leftItems);
        }
    }

    /**
     * Returns the right soft key's item only when exactly one is there, otherwise null.
     */
    public final Item getSingleItem() {
        Item result = null;
        if (rightItems.size() == 1) {
            result = (Item)rightItems.elementAt(0);
        }
        return result;
    }

    /**
     * Copies the list into an array, sorts it with an ItemComparator bound to this screen, and
     * refills the list, all while holding the vector's lock so other synchronized users never see
     * it half rebuilt.
     */
    protected final void sortItems(final Vector vector) {
        synchronized (vector) {
            final Item[] array = new Item[vector.size()];
            vector.copyInto(array);
            Sorter.sort(array, new ItemComparator(this));
            vector.removeAllElements();
            for (int i = 0; i < array.length; ++i) {
                vector.addElement(array[i]);
            }
        }
    }

    /**
     * TabItems cannot be removed. An unlisted CommandItem is only taken off the command list.
     * addItem places an item on one list only, so the left list is checked first and the right
     * list only if the item was not on the left.
     */
    public void removeItem(final Item item) {
        if (item instanceof TabItem) {
            return;
        }
        if (item instanceof CommandItem) {
            this.commands.removeElement(item);
            if (!((CommandItem)item).isListed()) {
                return;
            }
        }
        if (this.leftItems.contains(item)) {
            this.leftItems.removeElement(item);
            return;
        }
        if (this.rightItems.contains(item)) {
            this.rightItems.removeElement(item);
        }
    }

    /**
     * Centres each tab's icon, one space and label around the x stored in Resources under
     * POPUP_ICON_IDS for that tab. For example, with a centre of 60, a label 30 wide, a space 4
     * wide and an icon 16 wide, the group is 50 wide, so the icon goes at 35 and the label at 55.
     * Empty slots are skipped and keep their old positions.
     */
    private void layoutTabs() {
        final int spaceWidth = this.font.stringWidth(" ");
        for (int i = 0; i < this.tabs.length; ++i) {
            if (this.tabs[i] != null) {
                final int labelWidth = this.font.charsWidth(this.tabLabels[i], 0, this.tabLabels[i].length);
                final int tabIconWidth = Resources.getImageWidth(Resources.TAB_IDS[i]);
                this.tabIconX[i] = Resources.getInt(Resources.POPUP_ICON_IDS[i]) - (labelWidth + spaceWidth + tabIconWidth) / 2;
                this.tabLabelX[i] = this.tabIconX[i] + tabIconWidth + spaceWidth;
            }
        }
    }

    public void setListener(final Handler handler) {
        this.handler = handler;
    }

    /**
     * Takes and clears the pending flags under the lock, so a request made during painting
     * survives for the next frame. Without the full-screen bit, and with no background, nothing is
     * drawn here.
     */
    public void paint(final Graphics graphics) {
        synchronized (this.repaintLock) {
            flags = pendingRepaint;
            pendingRepaint = 0;
        }
        if (background != null) {
            background.paint(graphics);
            // A background image covers everything, so every layer above it must be redrawn on
            // every frame.
            flags = -1;
        }
        if ((flags & 0x10000000) != 0x0) {
            if (background == null) {
                graphics.setColor(Resources.getInt(71));
                graphics.fillRect(0, 0, Resources.getInt(0), Resources.getInt(1));
            }
            if (tabsEnabled) {
                graphics.setColor(Resources.getInt(40));
                graphics.drawLine(0, 0, 0, Resources.getInt(1));
                graphics.setColor(Resources.getInt(40));
                graphics.drawLine(Resources.getInt(0), 0, Resources.getInt(0), Resources.getInt(1));
                graphics.drawImage(Resources.getImage((short)2), 0, 0, 20);
                graphics.drawImage(Resources.getImage((short)3), Resources.getInt(0) - Resources.getImageWidth((short)3), 0, 20);
                // fillWidth is half of the width left after the two end caps and image 1. Image 4
                // is tiled from both caps toward the middle. For example, with a width of 240,
                // caps 20 wide and image 1 40 wide, (240-20-20-40+1)/2 is 80, so with 10-wide
                // tiles eight are drawn on each side.
                for (int fillWidth = (Resources.getInt(0) - Resources.getImageWidth((short)2) - Resources.getImageWidth((short)3) - Resources.getImageWidth((short)1) + 1) / 2, x = 0; x < fillWidth; x += Resources.getImageWidth((short)4)) {
                    graphics.drawImage(Resources.getImage((short)4), Resources.getImageWidth((short)2) + x, 0, 20);
                    graphics.drawImage(Resources.getImage((short)4), Resources.getInt(0) - Resources.getImageWidth((short)3) - Resources.getImageWidth((short)4) - x, 0, 20);
                }
                // The status image depends on the shared current tab, and a tab without one simply
                // shows none.
                final Image statusImage = Resources.getImage(Resources.STATUS_IDS[MenuScreen.currentTab]);
                if (null != statusImage) {
                    graphics.drawImage(statusImage, Resources.getInt(0) / 2, 0, 17);
                }
                // The selected tab is drawn with its icon and label at the positions from
                // layoutTabs and takes a slot of Resources int 46 width. The other tabs show only
                // an icon, centred in a slot of Resources int 47 width. tabX tracks the running
                // left edge of those slots.
                for (int tabX = Resources.getInt(45), tab = 0; tab < 4; ++tab) {
                    if (tab == MenuScreen.currentTab) {
                        graphics.setColor(Resources.getInt(76));
                        graphics.drawImage(Resources.getImage(Resources.TAB_IDS[tab]), tabIconX[tab], Resources.getInt(10) + Resources.getInt(48), 20);
                        this.font.drawChars(graphics, tabLabels[tab], tabLabelX[tab], tabLabelY, 20);
                        tabX += Resources.getInt(46);
                    }
                    else {
                        graphics.setColor(Resources.getInt(62));
                        graphics.drawImage(Resources.getImage(Resources.MENU_IDS[tab]), tabX + (Resources.getInt(47) - Resources.getImageWidth(Resources.MENU_IDS[tab])) / 2, Resources.getInt(10) + Resources.getInt(48), 20);
                        tabX += Resources.getInt(47);
                    }
                }
            }
            // The soft key bar is drawn only as part of a full-screen repaint.
            if (softkeysVisible) {
                this.paintSoftkeys(graphics);
            }
        }
    }

    /** Sets whether the soft key bar is painted. */
    public final void setSoftkeysVisible(final boolean visible) {
        this.softkeysVisible = visible;
    }

    /**
     * Used only for a left list of exactly one item, and only when Resources int 80 is not -1. A
     * label longer than that limit makes the left soft key show the options label and open a popup
     * instead of acting at once. For example, with a limit of 8, "Settings!" (9 characters) is too
     * long. For right lists it always returns false.
     */
    private static boolean isLabelTooLong(final Vector vector, final boolean right) {
        if (Resources.getInt(80) != -1) {
            final boolean check = false == right;
            if (vector.size() == 1 && check) {
                final Item item = (Item)vector.elementAt(0);
                final String label;
                if ((label = item.getLabel()) == null) {
                    return false;
                }
                if (label.length() > Resources.getInt(80)) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Tiles image 6 along the bottom between end caps 5 and 7. The centred layout insets the bar
     * by Resources int 6 and adds two arrow images. For example, with a width of 240 and an inset
     * of 12, arrowOffset is (240-24)/3 = 72, so the arrows are centred vertically at x 84 and 156
     * (anchor 6 is VCENTER|LEFT).
     */
    protected final void paintSoftkeys(final Graphics graphics) {
        final int arrowOffset = (Resources.getInt(0) - (Resources.getInt(6) << 1)) / 3;
        int left = 0;
        int right = Resources.getInt(0);
        if (settings.isCenteredLayout()) {
            left += Resources.getInt(6);
            right -= Resources.getInt(6);
        }
        for (int x = left + Resources.getImageWidth((short)5); x < right - Resources.getImageWidth((short)7); x += Resources.getImageWidth((short)6)) {
            graphics.drawImage(Resources.getImage((short)6), x, Resources.getInt(1) - Resources.getImageHeight((short)6), 20);
        }
        graphics.drawImage(Resources.getImage((short)5), left, Resources.getInt(1) - Resources.getImageHeight((short)6), 20);
        graphics.drawImage(Resources.getImage((short)7), right - Resources.getImageWidth((short)7), Resources.getInt(1) - Resources.getImageHeight((short)6), 20);
        if (settings.isCenteredLayout()) {
            graphics.drawImage(Resources.getImage((short)16399), arrowOffset + Resources.getInt(6), Resources.getInt(1) - Resources.getImageHeight((short)6) / 2, 6);
            graphics.drawImage(Resources.getImage((short)16399), Resources.getInt(0) - Resources.getInt(6) - arrowOffset, Resources.getInt(1) - Resources.getImageHeight((short)6) / 2, 6);
        }
        // Each side shows its single item's label, or the options label when there are several
        // items or the single label is too long. Labels are drawn only while
        // MainCanvas.isSoundEnabled() returns true. The left options label is also hidden while
        // isSliding is true. Anchor 36 is BOTTOM|LEFT and anchor 40 is BOTTOM|RIGHT.
        graphics.setColor(16777215);
        if (leftItems != null) {
            if ((leftMenuOpen && menuItems.size() == 1 && !isLabelTooLong(leftItems, false)) || (!leftMenuOpen && leftItems.size() == 1 && !isLabelTooLong(leftItems, false))) {
                String label = null;
                if (leftMenuOpen) {
                    label = ((Item)menuItems.elementAt(0)).getLabel();
                }
                else {
                    label = ((Item)leftItems.elementAt(0)).getLabel();
                }
                if (MainCanvas.isSoundEnabled() && label != null) {
                    Resources.getSoftkeyFont().drawString(graphics, label, Resources.getInt(79), Resources.getInt(1) - Resources.getInt(11), 36);
                }
            }
            else if ((leftMenuOpen && (menuItems.size() > 1 || isLabelTooLong(leftItems, false)) || (!leftMenuOpen && (leftItems.size() > 1 || isLabelTooLong(leftItems, false)))) && MainCanvas.isSoundEnabled() && !this.isSliding()) {
                Resources.getSoftkeyFont().drawString(graphics, settings.getOptionsLabel(), Resources.getInt(79), Resources.getInt(1) - Resources.getInt(11), 36);
            }
        }
        if (rightItems != null) {
            if ((rightMenuOpen && menuItems.size() == 1 && !isLabelTooLong(rightItems, true)) || (!rightMenuOpen && rightItems.size() == 1 && !isLabelTooLong(rightItems, true))) {
                String label = null;
                if (rightMenuOpen) {
                    label = ((Item)menuItems.elementAt(0)).getLabel();
                }
                else {
                    label = ((Item)rightItems.elementAt(0)).getLabel();
                }
                if (MainCanvas.isSoundEnabled() && label != null) {
                    Resources.getSoftkeyFont().drawString(graphics, label, Resources.getInt(0) - Resources.getInt(79), Resources.getInt(1) - Resources.getInt(11), 40);
                }
            }
            else if ((rightMenuOpen && (menuItems.size() > 1 || isLabelTooLong(rightItems, true)) || (!rightMenuOpen && (rightItems.size() > 1 || isLabelTooLong(rightItems, true)))) && MainCanvas.isSoundEnabled()) {
                Resources.getSoftkeyFont().drawString(graphics, settings.getOptionsLabel(), Resources.getInt(0) - Resources.getInt(79), Resources.getInt(1) - Resources.getInt(11), 40);
            }
        }
        // The title is hidden while a popup is open, because the popup's select label uses the
        // bottom edge.
        if (titleItem != null && !leftMenuOpen && !rightMenuOpen) {
            graphics.setColor(16777215);
            Resources.getTitleFont().drawString(graphics, titleItem.getLabel(), Resources.getInt(0) / 2, getBottomY(), 33);
        }
    }

    protected static int getCenterX() {
        return Resources.getInt(0) / 2;
    }

    protected static int getBottomY() {
        return Resources.getInt(1) - Resources.getInt(11);
    }

    /**
     * 33 is BOTTOM|HCENTER, the same anchor paintSoftkeys uses for the title.
     */
    protected static int getTitleAnchor() {
        return 33;
    }

    /**
     * Each row is as tall as the row cursor image -32760. For example, 5 rows of 20 pixels give
     * 100.
     */
    private int menuHeight(final int count) {
        final int rowHeight = Resources.getImageHeight((short)(-32760));
        return rowHeight * count;
    }

    protected final void paintRightMenu(final Graphics graphics) {
        this.paintPopup(graphics, true);
    }

    protected final void paintLeftMenu(final Graphics graphics) {
        this.paintPopup(graphics, false);
    }

    /**
     * Draws one popup. While a popup flag is set, the open copy is listed. When no flag is set
     * (during a closing slide), the soft key's own list is used. The height is trimmed to fit, the
     * panel, rows and highlight are drawn shifted by the slide offset, and the offset and clip are
     * undone at the end.
     */
    private void paintPopup(final Graphics graphics, final boolean right) {
        if ((flags & 0x10000000) != 0x0) {
            for (int tileWidth = Resources.getImageWidth((short)16), x = 0; x < Resources.getInt(0); x += tileWidth) {
                graphics.drawImage(Resources.getImage((short)16), x, 0, 20);
            }
            this.paintSoftkeys(graphics);
        }
        Vector items;
        if (!leftMenuOpen && !rightMenuOpen) {
            if (right) {
                items = rightItems;
            }
            else {
                items = leftItems;
            }
        }
        else {
            items = menuItems;
        }
        final int size = items.size();
        int height;
        // When the rows, less the height of image 10, are taller than the screen, the height is
        // cut by the excess, but by no more than maxOverflow, so very long lists can still run
        // past the top.
        if ((height = menuHeight(size)) - Resources.getImageHeight((short)10) > Resources.getInt(1)) {
            int overflow = height - Resources.getImageHeight((short)10) - Resources.getInt(1);
            final int maxOverflow = Resources.getInt(6) / 2 + Resources.getImageHeight((short)5) - Resources.getInt(11) - Resources.getFont().getHeight();
            if (overflow > maxOverflow) {
                overflow = maxOverflow;
            }
            height -= overflow;
        }
        int selection;
        if (!leftMenuOpen && !rightMenuOpen) {
            if (right) {
                selection = rightSelection;
            }
            else {
                selection = leftSelection;
            }
        }
        else {
            selection = menuSelection;
        }
        final int textOffset = (Resources.getImageHeight((short)(-32760)) - Resources.getMenuFont().getHeight()) / 2;
        int bottom = Resources.getInt(1);
        if (settings.isCenteredLayout()) {
            bottom = bottom - Resources.getImageHeight((short)5) - Resources.getInt(6);
        }
        int panelBottom;
        // The panel's bottom sits above the soft key bar (the height of image 5), and its top lies
        // height pixels higher.
        final int top = (panelBottom = bottom - Resources.getImageHeight((short)5)) - height;
        final int anchor = right ? 24 : 20;
        int panelX = right ? Resources.getInt(0) : 0;
        int textX = right ? (Resources.getInt(0) - Resources.getInt(33)) : Resources.getInt(6);
        if (settings.isCenteredLayout()) {
            textX = (panelX = (Resources.getInt(0) - Resources.getImageWidth((short)10)) / 2) + Resources.getInt(6);
        }
        int slideX = 0;
        int slideY = 0;
        // An opening slide (popup flag set) moves from a shift of (-slideWidth, distance) to none.
        // A closing slide, run after handleKey has cleared the flag, moves the other way. For
        // example, at step 1 of 3, with a width of 90 and a distance of 120, opening gives (-60,
        // 80) and closing gives (-30, 40).
        if (animated && animationStep < animationSteps) {
            final int slideWidth = Resources.getImageWidth((short)11);
            final int distance = Resources.getInt(1) - (top + Resources.getImageHeight((short)10));
            if (!leftMenuOpen && !rightMenuOpen) {
                slideX = -(slideWidth * animationStep) / animationSteps;
                slideY = distance * animationStep / animationSteps;
            }
            else {
                slideX = -slideWidth + slideWidth * animationStep / animationSteps;
                slideY = distance - distance * animationStep / animationSteps;
            }
        }
        if (slideX != 0 || slideY != 0) {
            graphics.translate(slideX, slideY);
        }
        final int panelWidth = Resources.getImageWidth((short)11);
        final int panelHeight = height;
        final Image panel;
        if ((panel = getPanel(panelWidth, panelHeight)) != null) {
            // Transform 2 is Sprite's TRANS_MIRROR, so the left popup shows the panel mirrored.
            // Anchor 24 puts the right panel's right edge at the screen edge.
            graphics.drawRegion(panel, 0, 0, panelWidth, panelHeight, right ? 0 : 2, panelX, panelBottom - panelHeight, anchor);
        }
        // Rows other than the selected one are coloured: an InactiveItem, or a ResourceInfo that
        // is not enabled, takes the disabled colour from settings, and all others are white.
        for (int i = 0; i < size; ++i) {
            if (i != selection) {
                final Item item;
                if ((item = (Item)items.elementAt(i)) instanceof InactiveItem) {
                    graphics.setColor(settings.getDisabledColor());
                }
                else if (item instanceof ResourceInfo) {
                    if (((ResourceInfo)item).isEnabled()) {
                        graphics.setColor(16777215);
                    }
                    else {
                        graphics.setColor(settings.getDisabledColor());
                    }
                }
                else {
                    graphics.setColor(16777215);
                }
                Resources.getMenuFont().drawString(graphics, item.getLabel(), textX, top + textOffset + i * Resources.getImageHeight((short)(-32760)), 20);
            }
        }
        // The centred layout draws a three-part bar (left cap, tiled middle, right cap), clipped
        // to the panel's width. The bar starts and ends 75 percent of the margin beyond the panel
        // edges, for example 9 pixels for a margin of 12. The other layout draws the cursor image
        // behind the row.
        if (selection != -1) {
            int highlightLeft = right ? Resources.getInt(0) - Resources.getImageWidth((short)11) : 0;
            int highlightRight = right ? Resources.getInt(0) : Resources.getImageWidth((short)11);
            if (settings.isCenteredLayout()) {
                highlightLeft = panelX;
                highlightRight = panelX + Resources.getImageWidth((short)11);
            }
            if (settings.isCenteredLayout()) {
                final int clipX = graphics.getClipX();
                final int clipY = graphics.getClipY();
                final int clipWidth = graphics.getClipWidth();
                final int clipHeight = graphics.getClipHeight();
                final int rowY = top + Resources.getImageHeight((short)10) + selection * Resources.getImageHeight((short)(-32760));
                final int overhang = Resources.getInt(6) * 75 / 100;
                graphics.clipRect(highlightLeft, 0, highlightRight - highlightLeft, Resources.getInt(1));
                final int barY = rowY + Resources.getImageHeight((short)16403) / 2;
                final int barX = highlightLeft - overhang;
                graphics.drawImage(Resources.getImage((short)16406), barX, barY, 6);
                int x;
                for (x = barX + Resources.getImageWidth((short)16406); x < highlightRight - Resources.getImageWidth((short)16408) + overhang; x += Resources.getImageWidth((short)16407)) {
                    graphics.drawImage(Resources.getImage((short)16407), x, barY, 6);
                }
                graphics.drawImage(Resources.getImage((short)16408), x, barY, 6);
                // Restores the caller's clip after the bar.
                graphics.setClip(clipX, clipY, clipWidth, clipHeight);
            }
            else {
                final int cursorX = (Resources.getImageWidth((short)11) - Resources.getImageWidth((short)(-32760))) / 2;
                final Image cursor = Resources.getImage((short)(-32760));
                graphics.drawImage(cursor, cursorX + 0, top + selection * Resources.getImageHeight((short)(-32760)), 20);
            }
            // The selected label is drawn only when the index is inside the list. Inactive and
            // active items get different colours.
            if (selection < size) {
                final Item item = (Item)items.elementAt(selection);
                graphics.setColor(0);
                if (item instanceof InactiveItem) {
                    graphics.setColor(13553358);
                }
                else {
                    graphics.setColor(16737792);
                }
                Resources.getMenuFont().drawString(graphics, item.getLabel(), textX, top + textOffset + selection * Resources.getImageHeight((short)(-32760)), 20);
            }
        }
        // In the centred layout the select label is drawn only on full-screen repaints, because
        // popup-only frames leave the bottom bar as it was.
        if (MainCanvas.isSoundEnabled() && (!settings.isCenteredLayout() || (flags & 0x10000000) != 0x0)) {
            graphics.setColor(16777215);
            if (settings.getSelectLabel() != null) {
                final int labelX = right ? (Resources.getInt(0) - Resources.getImageWidth((short)11) + Resources.getInt(6) / 2) : (Resources.getImageWidth((short)11) - Resources.getInt(6) / 2);
                final int labelAnchor = right ? 36 : 40;
                Resources.getFont().drawString(graphics, settings.getSelectLabel(), labelX, Resources.getInt(1) - Resources.getInt(11), labelAnchor);
            }
        }
        // Undoes the slide shift and resets the clip to the whole screen, because the centred
        // branch may have changed it.
        if (slideX != 0 || slideY != 0) {
            graphics.translate(-slideX, -slideY);
            graphics.setClip(0, 0, Resources.getInt(0), Resources.getInt(1));
        }
    }

    /**
     * Handles a key release: a release of key 0 that ends a press is handled first, and only
     * otherwise does the release stop up or down repeats.
     */
    protected void processKey(final int key) {
        if (!this.handleCenterRelease(key)) {
            this.handleScrollRelease(key);
        }
    }

    public final void requestRepaint() {
        this.requestRepaint(-1);
    }

    /**
     * ORs the bits into the pending set, so several requests before one paint merge. -1 sets every
     * bit, including the full-screen bit. While no canvas is set, the flags simply wait for a
     * later paint.
     */
    public final void requestRepaint(final int flags) {
        synchronized (this.repaintLock) {
            this.pendingRepaint |= flags;
        }
        if (canvas != null) {
            canvas.repaint();
        }
    }

    public static void serviceRepaints() {
        if (canvas != null) {
            canvas.serviceRepaints();
        }
    }

    /**
     * A ResourceInfo that is not enabled is dropped, as is everything while there is no handler. A
     * null item passes to the handler.
     */
    public final void dispatch(final Choice item, final MenuScreen source) {
        boolean enabled = true;
        if (item instanceof ResourceInfo) {
            enabled = ((ResourceInfo)item).isEnabled();
        }
        if (enabled && this.handler != null) {
            this.handler.handle(item, source);
        }
    }

    public void setEnabled(final boolean tabsEnabled) {
        this.tabsEnabled = tabsEnabled;
    }

    /**
     * Key 0 released after a press dispatches null to the handler, with one extra dispatch when
     * the hold lasted more than 1000 ms. It returns true so processKey skips the scroll release
     * handling.
     */
    protected final boolean handleCenterRelease(final int key) {
        if (key == 0 && this.pressed) {
            if (System.currentTimeMillis() - this.pressTime > 1000L) {
                this.dispatch(null, this);
            }
            this.pressed = false;
            this.dispatch(null, this);
            return true;
        }
        return false;
    }

    /**
     * Fires the long press at most once: clearing pressed means the later release finds no press
     * and dispatches nothing. tick reaches this through updateScroll on every frame.
     */
    protected final void checkLongPress(final int key) {
        if (key == 0 && this.pressed && System.currentTimeMillis() - this.pressTime > 1000L) {
            this.dispatch(null, this);
            this.pressed = false;
        }
    }

    /**
     * Only the first press of key 0 sets the time, so repeats do not restart the timer. Any other
     * key clears pressed and cancels a pending long press.
     */
    protected final boolean handlePress(final int key) {
        if (key == 0) {
            if (!this.pressed) {
                this.pressTime = System.currentTimeMillis();
                this.pressed = true;
            }
            return true;
        }
        this.pressed = false;
        return false;
    }

    /**
     * -10004 steps to the next tab and -10003 to the previous one, within 0..3. At the ends the
     * index wraps or stays put. For example, from tab 3 going next, it becomes 0 with wrapping, or
     * stays 3 and dispatches tab 3 again. The new tab's TabItem is dispatched either way.
     */
    protected final boolean handleTabKey(final int key) {
        boolean handled = false;
        if (this.tabsEnabled) {
            switch (key) {
                case -10004: {
                    int tab = MenuScreen.currentTab;
                    if (++tab >= 4) {
                        if (this.wrapTabs) {
                            tab = 0;
                        }
                        else {
                            tab = 3;
                        }
                    }
                    MenuScreen.currentTab = tab;
                    this.dispatch(this.tabs[MenuScreen.currentTab], this);
                    handled = true;
                    break;
                }
                case -10003: {
                    int tab = MenuScreen.currentTab;
                    if (--tab < 0) {
                        if (this.wrapTabs) {
                            tab = 3;
                        }
                        else {
                            tab = 0;
                        }
                    }
                    MenuScreen.currentTab = tab;
                    this.dispatch(this.tabs[MenuScreen.currentTab], this);
                    handled = true;
                    break;
                }
            }
        }
        return handled;
    }

    /**
     * Up and down releases stop their repeats only while a popup is open.
     */
    protected final boolean handleScrollRelease(final int key) {
        boolean handled = false;
        if (this.rightMenuOpen || this.leftMenuOpen) {
            switch (key) {
                case -10002: {
                    this.repeatDown = false;
                    handled = true;
                    break;
                }
                case -10001: {
                    this.repeatUp = false;
                    handled = true;
                    break;
                }
            }
        }
        return handled;
    }

    /**
     * -10007 acts on the right list and -10006 on the left. A soft key with one item dispatches it
     * directly, while one with several items opens or closes its popup with a slide. Opening
     * copies the list and asks only for a popup repaint, and closing asks for a full one. Pressing
     * the other soft key closes an open popup and falls through to the switch below.
     */
    protected final boolean handleKey(final int key) {
        if (key == -10007 && !this.leftMenuOpen) {
            if ((this.rightMenuOpen && this.menuItems.size() == 1 && !isLabelTooLong(this.rightItems, true)) || (!this.rightMenuOpen && this.rightItems.size() == 1 && !isLabelTooLong(this.rightItems, true))) {
                Item item = null;
                if (this.rightMenuOpen) {
                    item = (Item)this.menuItems.elementAt(0);
                }
                else {
                    item = (Item)this.rightItems.elementAt(0);
                }
                this.dispatch(item, this);
                this.rightMenuOpen = false;
                this.rightSelection = 0;
                this.menuSelection = this.rightSelection;
                this.requestRepaint(-1);
                return true;
            }
            if (this.rightMenuOpen && (this.menuItems.size() > 1 || isLabelTooLong(this.rightItems, true)) || !this.rightMenuOpen && this.rightItems.size() > 1 || isLabelTooLong(this.rightItems, true)) {
                if (!this.rightMenuOpen) {
                    this.startOpenAnimation();
                    this.setMenuItems(this.rightItems);
                }
                else {
                    this.startCloseAnimation();
                }
                this.rightMenuOpen = !this.rightMenuOpen;
                this.rightSelection = 0;
                this.menuSelection = this.rightSelection;
                this.requestRepaint(this.rightMenuOpen ? 1073741824 : -1);
                return true;
            }
        }
        else if (key == -10006 && !this.rightMenuOpen) {
            if ((this.leftMenuOpen && this.menuItems.size() == 1 && !isLabelTooLong(this.leftItems, false)) || (!this.leftMenuOpen && this.leftItems.size() == 1 && !isLabelTooLong(this.leftItems, false))) {
                Item item = null;
                if (this.leftMenuOpen) {
                    item = (Item)this.menuItems.elementAt(0);
                }
                else {
                    item = (Item)this.leftItems.elementAt(0);
                }
                this.dispatch(item, this);
                this.leftMenuOpen = false;
                this.leftSelection = 0;
                this.menuSelection = this.leftSelection;
                this.requestRepaint(-1);
                return true;
            }
            if ((this.leftMenuOpen && (this.menuItems.size() > 1 || isLabelTooLong(this.leftItems, false))) || (!this.leftMenuOpen && (this.leftItems.size() > 1 || isLabelTooLong(this.leftItems, false)))) {
                if (!this.leftMenuOpen) {
                    this.startOpenAnimation();
                    this.setMenuItems(this.leftItems);
                }
                else {
                    this.startCloseAnimation();
                }
                this.leftMenuOpen = !this.leftMenuOpen;
                this.leftSelection = 0;
                this.menuSelection = this.leftSelection;
                this.requestRepaint(this.leftMenuOpen ? 1073741824 : -1);
                return true;
            }
        }
        else if (key == -10006 && this.rightMenuOpen) {
            this.rightMenuOpen = false;
            this.startCloseAnimation();
            this.rightSelection = 0;
            this.menuSelection = this.rightSelection;
            this.requestRepaint(-1);
        }
        else if (key == -10007 && this.leftMenuOpen) {
            this.leftMenuOpen = false;
            this.startCloseAnimation();
            this.leftSelection = 0;
            this.menuSelection = this.leftSelection;
            this.requestRepaint(-1);
        }
        switch (key) {
            // The select key acts only while a popup is open, and menuSelection indexes the copy.
            // A disabled item keeps the popup open but still consumes the key.
            case -10005: {
                Item item = null;
                if (this.rightMenuOpen || this.leftMenuOpen) {
                    item = (Item)this.menuItems.elementAt(this.menuSelection);
                }
                if (item != null) {
                    boolean enabled;
                    if ((enabled = !(item instanceof InactiveItem)) && item instanceof ResourceInfo) {
                        enabled = ((ResourceInfo)item).isEnabled();
                    }
                    if (enabled) {
                        this.dispatch(item, this);
                        this.rightMenuOpen = false;
                        this.leftMenuOpen = false;
                        this.rightSelection = 0;
                        this.leftSelection = this.rightSelection;
                        this.menuSelection = this.rightSelection;
                    }
                    this.requestRepaint(-1);
                    return true;
                }
                break;
            }
            case -10002: {
                if (!this.rightMenuOpen && !this.leftMenuOpen) {
                    break;
                }
                // The first move happens before repeatDown is set, so moveSelection treats it as a
                // single press, which may wrap.
                this.moveSelection(1);
                if (!this.repeatDown) {
                    this.repeatDown = true;
                    this.downPressTime = System.currentTimeMillis();
                }
                return true;
            }
            case -10001: {
                if (!this.rightMenuOpen && !this.leftMenuOpen) {
                    break;
                }
                this.moveSelection(-1);
                if (!this.repeatUp) {
                    this.repeatUp = true;
                    this.upPressTime = System.currentTimeMillis();
                }
                return true;
            }
        }
        // Dispatches the sole right item even while a popup is open and clears both flags without
        // a closing slide.
        if (key == -10011 && this.rightItems.size() == 1) {
            this.dispatch((Item)this.rightItems.elementAt(0), this);
            this.leftMenuOpen = false;
            this.rightMenuOpen = false;
            return true;
        }
        return false;
    }

    /**
     * rightOpen copies rightMenuOpen, so in the branches where no popup is open it is false, and
     * the left selection and list are used. Below 0, a single press wraps to the last row when
     * settings allow wrapping, while a repeat or no-wrap setting stops at 0 and ends the repeat.
     * Past the end, a single press with wrapping goes to 0, and otherwise it stops at the last
     * row. For example, with 4 rows at row 3, one down press wraps to 0, but a held key stops at
     * 3.
     */
    private void moveSelection(final int delta) {
        final boolean wrap = settings.wrapAllowed();
        final boolean rightOpen = this.rightMenuOpen;
        int current;
        if (!this.rightMenuOpen && !this.leftMenuOpen) {
            if (rightOpen) {
                current = rightSelection;
            }
            else {
                current = leftSelection;
            }
        }
        else {
            current = menuSelection;
        }
        int target = current + delta;
        int count;
        if (!this.rightMenuOpen && !this.leftMenuOpen) {
            if (rightOpen) {
                count = rightItems.size();
            }
            else {
                count = leftItems.size();
            }
        }
        else {
            count = menuItems.size();
        }
        if (target < 0) {
            if (!repeatUp && wrap) {
                target = count - 1;
            }
            else {
                repeatUp = false;
                target = 0;
            }
        }
        else if (target >= count) {
            if (repeatDown || !wrap) {
                repeatDown = false;
                target = count - 1;
            }
            else {
                target = 0;
            }
        }
        if (!this.rightMenuOpen && !this.leftMenuOpen) {
            if (rightOpen) {
                rightSelection = target;
            }
            else {
                leftSelection = target;
            }
        }
        else {
            menuSelection = target;
        }
        this.requestRepaint(1073741824);
    }

    /**
     * Dispatches every command bound to this key, so two commands sharing a key both fire, in list
     * order.
     */
    protected final boolean handleCommandKey(final int key) {
        for (int i = 0; i < this.commands.size(); ++i) {
            final CommandItem command = (CommandItem)this.commands.elementAt(i);
            if (key == command.getKey()) {
                this.dispatch((Item)command, this);
            }
        }
        return false;
    }

    public void resetMenu(final boolean b) {
        this.reset(b);
    }

    public final void restore(final boolean b) {
        this.reset(b);
    }

    public void onFocusChanged(final boolean b) {
    }

    /**
     * Must run before any screen is constructed. Both static fields refer to the same object.
     */
    public static void setSettings(final SettingsSource settings) {
        MenuScreen.settings = settings;
        MenuScreen.display = settings;
    }

    /**
     * Closes both popups, resets every selection and ends any slide at once. While tabs are
     * enabled and pageIndex lies in 0..3, it restores the shared tab from pageIndex, so returning
     * to a screen shows its own tab. It then asks for a full repaint and brings the screen to the
     * front of the canvas.
     */
    protected void reset(final boolean b) {
        this.rightMenuOpen = false;
        this.leftMenuOpen = false;
        this.rightSelection = 0;
        this.leftSelection = this.rightSelection;
        this.menuSelection = this.rightSelection;
        this.animationStep = this.animationSteps;
        if (this.tabsEnabled && this.pageIndex >= 0 && this.pageIndex <= 3) {
            MenuScreen.currentTab = this.pageIndex;
        }
        this.requestRepaint(-1);
        if (canvas != null) {
            canvas.bringToFront(this);
        }
    }

    public final int getPageIndex() {
        return this.pageIndex;
    }

    public final void setPageIndex(final int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    protected static int getFrameRate() {
        return MenuScreen.frameRate;
    }

    public static void setCanvas(final MainCanvas canvas) {
        MenuScreen.canvas = canvas;
    }

    public static MainCanvas getCanvas() {
        return MenuScreen.canvas;
    }

    public static boolean isGlobalFlag() {
        return MenuScreen.globalFlag;
    }

    /** Sets whether the screen slides its menus and contents in. */
    public final void setAnimated(final boolean animated) {
        this.animated = animated;
    }

    /**
     * Starting from step 0 restarts a slide that is halfway through.
     */
    protected void startOpenAnimation() {
        if (this.animated) {
            this.animationStep = 0;
        }
    }

    private void startCloseAnimation() {
        if (this.animated) {
            this.animationStep = 0;
        }
    }

    protected final boolean isBusy() {
        final boolean menuOpen = this.leftMenuOpen || this.rightMenuOpen;
        final boolean animating = this.animated && this.animationStep < this.animationSteps;
        return menuOpen || animating;
    }

    /**
     * Gates the left options label in paintSoftkeys: true while the left popup is open or any
     * slide runs.
     */
    protected final boolean isSliding() {
        final boolean animating = this.animated && this.animationStep < this.animationSteps;
        return this.leftMenuOpen || animating;
    }

    protected final boolean isSuspended() {
        return false;
    }

    public void relayout() {
        this.layoutTabs();
    }

    private void setIcon(final Image icon) {
        if ((this.icon = icon) != null) {
            this.viewHeight = this.icon.getHeight();
            this.barWidth = this.icon.getWidth();
        }
        else {
            this.viewHeight = 0;
            this.barWidth = 0;
        }
    }

    private void setIconPosition(final int x, final int y) {
        this.backgroundX = x;
        this.backgroundY = y;
    }

    /**
     * Style 1 centres image -32759 in the area above the soft key bar, and style 2 centres image
     * -32758 between banner image -32762 and the bar. For example, on a 240 by 320 screen with a
     * 100 by 80 image and a 20-pixel bar, style 1 puts the image at (70, 110).
     */
    public void setAlignment(final byte layoutStyle) {
        if ((this.layoutStyle = layoutStyle) == 1) {
            this.setIcon(Resources.getImage((short)(-32759)));
            this.setIconPosition((Resources.getInt(0) - Resources.getImageWidth((short)(-32759))) / 2, (Resources.getInt(1) - Resources.getImageHeight((short)(-32759)) - Resources.getImageHeight((short)5)) / 2);
        }
        else if (layoutStyle == 2) {
            this.setIcon(Resources.getImage((short)(-32758)));
            this.setIconPosition((Resources.getInt(0) - Resources.getImageWidth((short)(-32758))) / 2, Resources.getImageHeight((short)(-32762)) + (Resources.getInt(1) - Resources.getImageHeight((short)(-32758)) - Resources.getImageHeight((short)5) - Resources.getImageHeight((short)(-32762))) / 2);
        }
        else {
            this.setIcon(null);
        }
    }

    public final boolean isInitialised() {
        return this.initialised;
    }

    /**
     * Paints a frame: the screen, then the soft key menu that is open or sliding.
     */
    public void paintMenu(final Graphics graphics) {
        this.paint(graphics);
        // rightShown remembers which side was open last. During a closing slide both flags are
        // already false, so this keeps the right popup sliding out instead of the left one.
        if (this.rightMenuOpen || this.leftMenuOpen) {
            this.rightShown = this.rightMenuOpen;
        }
        if (this.rightMenuOpen || (this.rightShown && this.isAnimating())) {
            this.paintRightMenu(graphics);
        } else if (this.leftMenuOpen || (!this.rightShown && this.isAnimating())) {
            this.paintLeftMenu(graphics);
        }
    }

    private boolean isAnimating() {
        return this.animated && this.animationStep < this.animationSteps;
    }

    /** Called once a frame by tick(): the subclasses' animations and timed scrolling. */
    protected void updateScroll() {
        // Checks key 0 on every frame, so a held select key fires its long press without waiting
        // for a release.
        this.checkLongPress(0);
    }

    /** A key went down: the main canvas calls this with the program's key code. */
    protected void onIndexChanged(final int key) {
        this.handleKeyPress(key);
    }

    /** The press handling common to all screens: starts the long press timer of the select key. */
    protected void handleKeyPress(final int key) {
        this.handlePress(key);
    }

    /** A key came up: ends the long press and the repeated moves of the soft key menus. */
    protected void onKeyEvent(final int key) {
        this.processKey(key);
    }

    /** A key is held: a long press of the select key runs the default command. */
    protected void handleRepeat(final int key) {
        this.checkLongPress(key);
    }

    /** @return true if the soft keys or their menus took the key */
    protected final boolean consumeKey(final int key) {
        return this.handleKey(key);
    }

    /** @return true if the tab keys took the key */
    protected final boolean isKeyConsumed(final int key) {
        return this.handleTabKey(key);
    }

    /** @return true if a command bound to the key took it */
    protected final boolean isKeyConsumedAt(final int key) {
        return this.handleCommandKey(key);
    }

    /**
     * The screen becomes the shown one (true), or the canvas is hidden while it is shown (false).
     */
    public void setVisible(final boolean visible) {
        // Clearing the press and repeat state stops a key held across the screen change from
        // firing or scrolling on this screen.
        this.pressed = false;
        this.repeatUp = false;
        this.repeatDown = false;
        if (visible) {
            this.restore(true);
        }
        this.onFocusChanged(visible);
    }

    /**
     * The screen leaves the display: its soft key menus close; with reset, its selections go back
     * to the first item for the next time it is shown.
     */
    public void setActive(final boolean reset) {
        // Unlike reset, this neither repaints nor touches the shared tab or the slide step.
        this.pressed = false;
        this.repeatUp = false;
        this.repeatDown = false;
        this.rightMenuOpen = false;
        this.leftMenuOpen = false;
        if (reset) {
            this.rightSelection = 0;
            this.leftSelection = 0;
            this.menuSelection = 0;
        }
    }

    /** Lays the screen out again for the canvas' size and orientation. */
    public void updateLayout() {
        this.reinitialize();
    }

    /** The canvas' size may have changed since the screen was last painted: paints it all. */
    public void onSizeChanged() {
        this.requestRepaint(-1);
    }

    /** Recomputes what depends on the screen size: the tabs and the centred panel. */
    public void reinitialize() {
        // Tabs are laid out first, then the centred image is placed again from the current screen
        // size, and only then is a full repaint requested.
        this.relayout();
        this.setAlignment(this.layoutStyle);
        this.requestRepaint(-1);
    }

    /** Sets the layout: 0 plain, 1 a centred panel, 2 a panel under the banner. */
    public void setLayout(final byte layoutStyle) {
        this.setAlignment(layoutStyle);
    }

    /** A locked screen waits for its content; it is painted again when that changes. */
    public void setLocked(final boolean locked) {
        // Repaints only when the state actually changes, so repeated calls with the same value
        // cost nothing.
        if (this.locked != locked) {
            this.locked = locked;
            this.requestRepaint(-1);
        }
    }

    /** @return true while the screen waits for its content */
    public final boolean isLocked() {
        return this.locked;
    }

    /** @return true while the player of the download queue plays a track */
    public static boolean isPlaying() {
        return Language.getInstance().isPlaying();
    }

}
