/*
 * A list screen that holds its rows in an ItemList7 and keeps its row count, title row and repaint
 * state in step with them. The append and add methods store an item, update the row count and the
 * title row's count, and set the dirty flag. getItemHeight reads and clears that flag to force a
 * full repaint mask and to set the locked flag. Changes from synced records arrive through
 * postEvent, wait in a queue under the pendingEvents lock, and are applied by updateScroll.
 * Commands go to the screen's own listener first, or else to the application's parent listener.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class ItemScreen2 extends ItemList3 implements Handler, Listener {
  private Choice titleBar;
  private Handler listener;
  private Choice tickerBar;
  private Choice overlay;
  /**
   * Stays -1 when the three-argument constructor is used.
   */
  private int wrapWidth = -1;
  /**
   * Title row; it stays null until a non-blank title is given.
   */
  private CountLabelItem ticker;
  /**
   * The last Page passed to setHeader; updateScroll sets it again when an event comes from its
   * source.
   */
  private Page focusedItem = null;
  private ItemList7 itemList = new ItemList7();
  /**
   * Set by changes to the rows; read and cleared in getItemHeight.
   */
  private boolean dirty = false;
  /**
   * The row to focus at the next setActive; -1 means row 0. onStateChange saves the current focus
   * here.
   */
  private int pendingIndex = -1;
  /**
   * When true, an empty list can still set the locked flag (see getItemHeight).
   */
  private boolean forceVisible = false;
  /**
   * Nodes that already have their label row, so onItemEvent inserts each label only once.
   */
  private Vector shownItems = new Vector();
  /**
   * Lets updateScroll skip the lock when nothing is queued; it is written only while pendingEvents
   * is held.
   */
  private boolean eventsPending = false;
  private Vector pendingEvents = new Vector();
  private String title;
  private String subtitle;
  private Choice pager;

  public ItemScreen2(String title, int visibleCount, Choice tickerItem) {
    // Delegates with a wrapWidth of -1.
    this(title, visibleCount, tickerItem, -1);
  }

  public ItemScreen2(String title, int visibleCount, Choice tickerItem, int wrapWidth) {
    super(visibleCount);
    this.wrapWidth = wrapWidth;
    // A null, empty or whitespace-only title creates no title row; setTitle can add one later.
    if (title != null && !title.trim().equals("")) {
      initTicker(title);
    }
    
    titleBar = new Choice(MidletApp.getInstance().getConfig().getResource((short) 15), MidletApp.getInstance().getConfig().getResource((short) 15), 8, 0);
    if (tickerItem != null) {
      tickerBar = ItemLink.wrap(tickerItem, 2);
      super.addCommand(tickerBar);
    }

    super.setFallbackItem(titleBar);
    // The parent sends its commands to this screen's handle, which then forwards them to the
    // listener field.
    super.setListener((Handler) this);
    setCompact(false);
  }

  public ItemScreen2(String title, int visibleCount) {
    this(title, 3, null);
  }

  protected final void updateScroll() {
    // Checked without the lock, so a pass with no queued events costs nothing.
    if (this.eventsPending) {
      // Events are copied out under the lock and handled after it is released, so postEvent is not
      // kept waiting while rows refresh.
      Vector eventsBatch = new Vector();

      synchronized (this.pendingEvents) {
        if (this.pendingEvents.size() > 0) {
          Enumeration enumeration = this.pendingEvents.elements();
          if (enumeration != null) {
            try {
              IdentityKey pending;
              while (enumeration.hasMoreElements()) {
                if ((pending = (IdentityKey) enumeration.nextElement()) != null) {
                  eventsBatch.addElement(pending);
                }
              }

            } finally {
              // The queue is emptied in the finally block, so even if copying throws, the entries
              // are not left queued.
              this.pendingEvents.removeAllElements();
              this.eventsPending = false;
            }
          }
        }
      }

      int eventCount = eventsBatch.size();

      for (int eventIndex = 0; eventIndex < eventCount; ++eventIndex) {
        IdentityKey event;
        if ((event = (IdentityKey) eventsBatch.elementAt(eventIndex)) != null) {
          // For each event: nodes whose source is the event's owner are notified with type 2,
          // record entries whose data object is that owner get their cells rebuilt, and the header
          // is set again if the focused page draws from that owner.
          CompositeNode[] objects = this.itemList.getObjects();

          int objectIndex;
          CompositeNode object;
          for (objectIndex = 0; objectIndex < objects.length; ++objectIndex) {
            if ((object = objects[objectIndex]) != null
                && object.isOwnSource(event.owner)) {
              object.notifyListeners(object, (byte) 2, null);
              this.dirty = true;
            }
          }

          ListItem[] entries = this.itemList.getEntries();

          ListItem entry;
          for (objectIndex = 0; objectIndex < entries.length; ++objectIndex) {
            if ((entry = entries[objectIndex]) != null) {
              // The owner is matched by identity, not by equals.
              if (entry.getDataObject() == event.owner && entry instanceof ResourceInfo) {
                this.refreshItem((ResourceInfo) entry);
                this.dirty = true;
              }
            }
          }

          if (this.focusedItem instanceof CompositeNode) {
            if (((CompositeNode) this.focusedItem).isOwnSource(event.owner)) {
              this.setHeader(this.focusedItem);
            }
          }
        }
      }
    }

    // Runs whether or not any events were queued.
    super.updateScroll();
  }

  public final int appendItem(Choice aChoice) {
    this.appendRaw(aChoice);
    // A FormItem also gets this screen as its listener, so the screen hears that item's updates.
    if (aChoice instanceof FormItem) {
      ((FormItem) aChoice).addListener(this);
    }

    // Returns the list's size after the call.
    return this.itemList.size();
  }

  public final int appendRecord(ResourceInfo item) {
    this.appendRaw(item);
    return this.itemList.size();
  }

  public final int appendLabel(String aLabel) {
    this.appendRaw(new TextItem2(aLabel));
    return this.itemList.size();
  }

  public final int appendImage(Image aImage) {
    this.appendRaw(new ImageDrawable(aImage));
    return this.itemList.size();
  }

  public final void insertItem(CompositeNode item, Object row) {
    // Pages are skipped here; they become the header through setHeader instead.
    if (!(item instanceof Page)) {
      this.itemList.add(item, row);
      this.setItemCount(this.itemList.size(), 0);
    }
  }

  /**
   * Builds the title row as a CountLabelItem whose count is shown only once the screen is
   * initialised, appends it, and returns the list size.
   */
  private int initTicker(String title) {
    this.title = title;
    if (title != null) {
      this.ticker = new CountLabelItem(title, false, -1);
      this.ticker.setShowCount(this.isInitialised());
      this.appendRaw(this.ticker);
      this.setHeaderShown(true);
    }
    return this.itemList.size();
  }

  public final void setTitle(String aTitle) {
    this.title = aTitle;
    if (this.ticker == null) {
      this.initTicker(aTitle);
    } else {
      // Once the row exists, only its text changes, with the title and subtitle combined.
      this.ticker.setText(titleLine());
    }

  }

  /** The text of the title row: the title, then the subtitle if there is one. */
  private String titleLine() {
    if (this.subtitle == null || this.subtitle.length() == 0) {
      return this.title;
    }
    // For example, title "Albums" with subtitle "Rock" gives "Albums - Rock"; with no title it
    // gives just "Rock".
    return this.title == null ? this.subtitle : this.title + " - " + this.subtitle;
  }

  /** Sets the subtitle, shown after the title in the title row. */
  public final void setSubtitle(String aSubtitle) {
    this.subtitle = aSubtitle;
    if (this.ticker != null) {
      this.ticker.setText(titleLine());
    }
  }

  public final String getSubtitle() {
    return this.subtitle;
  }

  /** Sets whether the list lays itself out compactly (smaller rows and margins). */
  public final void setCompact(boolean compact) {
    this.compactMode = compact;
  }

  /** Sets whether the caption of the focused row is shown at the foot of the screen. */
  public final void setShowTitle(boolean show) {
    this.showTitle = show;
  }

  /** Sets whether the caption of the focused row is shown at the foot of the screen, as setShowTitle. */
  public final void setShowLabels(boolean show) {
    this.setShowTitle(show);
  }

  /** Sets whether the title row is shown above the rows (see setHeaderShown). */
  public final void setTitleVisible(boolean visible) {
    this.setHeaderShown(visible);
  }

  /** Makes the first row the one focused when the screen is shown next. */
  public final void resetSelection() {
    this.pendingIndex = -1;
  }

  /** Sets whether the list shows its scroll bar. */
  public final void setScrollable(boolean scrollable) {
    this.scrollBar.setVisible(scrollable);
  }

  /** Sets whether the right key opens the focused row when it is a folder (see enableNextCommand). */
  public final void setFocusable(boolean focusable) {
    if (focusable) {
      this.enableNextCommand(true);
    }
  }

  /** Sets whether the left key runs the screen's back command (see enablePreviousCommand). */
  public final void setFixed(boolean fixed) {
    if (fixed) {
      this.enablePreviousCommand(true);
    }
  }

  /** Sets whether the list shows its busy indicator while it works (see setInteractive). */
  public final void setSelectable(boolean selectable) {
    this.setInteractive(selectable);
  }

  /** Sets the row focused when the screen is shown next, -1 for the first. */
  public final void setSelectedIndex(int index) {
    this.pendingIndex = index;
  }

  /**
   * Sets the command that works on the whole list (such as downloading all its tracks): it
   * goes on the soft keys now, and becomes a row of the list with refreshPager.
   */
  public final void setPager(Choice aPager) {
    this.pager = aPager;
    this.addCommand(aPager);
  }

  /** Shows the list's command as a row, once the list has its entries. */
  public final void refreshPager(Choice aPager) {
    if (aPager != null) {
      this.pager = aPager;
      this.appendItem(aPager);
    }
  }

  /** Refreshes the row of a record: its cell is made again at the next paint. */
  public final void refreshItem(ResourceInfo item) {
    this.removeItem(item);
    this.dirty = true;
  }

  /** Builds the rows again from the list's entries at the next paint. */
  protected void build() {
    this.clearCellsAll();
    this.dirty = true;
  }

  /** ItemList3: the entry at a position of the list. */
  public final ResourceInfo getItemAt(int index) {
    // The cast in getItem fails if the entry at that position is not a ResourceInfo.
    return this.getItem(index);
  }

  public final void setFallbackItem(Choice aChoice) {
    super.setFallbackItem(aChoice);
    // Keeps titleBar in step with the parent's fallback choice.
    this.titleBar = aChoice;
  }

  public final void setListener(Handler aListener) {
    // Overrides the parent's setter, so later calls only change where handle forwards commands;
    // the parent keeps this screen as its handler from the constructor.
    this.listener = aListener;
  }

  public final void handle(Choice command, MenuScreen parentScreen) {
    CompositeNode item;
    if ((item = this.itemList.getObjectAt(this.getFocusIndex())) != null) {
      if (command == null && item.getDetails() != null) {
        command = null;
      }
    }

    // A null command is dropped; otherwise only one target gets it, and this screen's listener
    // comes before the application's parent listener.
    if (command != null) {
      if (this.listener != null) {
        this.listener.handle(command, parentScreen);
        return;
      }

      if (MidletApp.getInstance().getParentListener() != null) {
        MidletApp.getInstance().getParentListener().handle(command, parentScreen);
        return;
      }
    }

  }

  public final Choice getTickerBar() {
    return this.tickerBar;
  }

  public final void addTrailingItems() {
    this.appendRaw(new SeparatorItem());
  }

  public final Choice getOverlay() {
    return this.overlay;
  }

  public final void setOverlay(Choice aOverlay) {
    this.overlay = aOverlay;
  }

  public final void appendEntry(ListItem item) {
    this.itemList.addEntry(item);
    this.setItemCount(this.itemList.size(), 0);
    if (this.ticker != null) {
      // The title row's count is the list size minus the list's mod count.
      this.ticker.setCount(this.itemList.size() - this.itemList.getModCount());
    }

    this.dirty = true;
    // Reported as event type 1, so onItemEvent can add a label row or set the header for it.
    this.onItemEvent(item, (byte) 1, null);
  }

  public final void addComponent(CompositeNode child) {
    int childIndex;
    // -1 means the child asks for no initial focus; any other value moves the focus to it.
    if ((childIndex = child.getInitialFocusIndex()) != -1) {
      this.setFocusIndex(childIndex);
    }

    child.addListener(this);
    // The child takes its style from this screen.
    child.setStyleInfo(this);
    if (child instanceof Page) {
      this.setHeader((Page) child);
    }

    this.itemList.addObject(child);
    this.setItemCount(this.itemList.size(), 0);
    if (this.ticker != null) {
      this.ticker.setCount(this.itemList.size() - this.itemList.getModCount());
    }

    this.dirty = true;
    this.onItemEvent(child, (byte) 1, null);
  }

  private boolean isItemVisible(CompositeNode aItem) {
    // "Visible" here means held by the list, not drawn on screen.
    return this.itemList.contains(aItem);
  }

  public final void setHeader(Page newHeader) {
    this.focusedItem = newHeader;
    super.setHeader(newHeader);
  }

  public final int addRecord(ResourceInfo sectionHeader) {
    // Removes the record from the list, recounts the rows and returns the new size.
    this.itemList.remove(sectionHeader);
    this.setItemCount(this.itemList.size(), 0);
    this.dirty = true;
    return this.itemList.size();
  }

  private void appendRaw(Object item) {
    // When put returns true, every cached cell is cleared so the rows are built again.
    if (this.itemList.put(item)) {
      this.clearCellsAll();
    }

    this.setItemCount(this.itemList.size(), 0);
    if (this.ticker != null) {
      // For example, 10 items with a mod count of 2 show 8.
      this.ticker.setCount(this.itemList.size() - this.itemList.getModCount());
    }

    this.dirty = true;
  }

  public final ResourceInfo getItem(int index) {
    return (ResourceInfo) this.itemList.getItemAt(index);
  }

  public final synchronized void onStateChange(boolean aActive) {
    super.resetMenu(aActive);
    // Saves the current focus so that setActive restores it; then releaseAll is called on the list
    // and the rows are counted again.
    this.pendingIndex = super.getFocusIndex();
    if (this.itemList != null) {
      this.itemList.releaseAll();
    }

    this.setItemCount(this.itemList.size(), 0);
    this.dirty = true;
  }

  public synchronized void setActive(boolean aActive) {
    // Records on the application the time the screen became active.
    MidletApp.getInstance().setStartTime(System.currentTimeMillis());
    synchronized (this.pendingEvents) {
      // Queued events are dropped, because each node is notified with type 2 just below.
      this.pendingEvents.removeAllElements();
      this.eventsPending = false;
    }
    CompositeNode[] objects=this.itemList.getObjects();
    
    for (int objectIndex = 0; objectIndex < objects.length; ++objectIndex) {
      CompositeNode object;
      (object = objects[objectIndex]).notifyListeners(object, (byte) 2, null);
    }

    int focusIndex = 0;
    // A saved index outside the list, such as 7 with 5 rows, gives row 0 and stays pending for a
    // later call.
    if (this.pendingIndex >= 0 && this.pendingIndex < this.itemList.size()) {
      focusIndex = this.pendingIndex;
      this.pendingIndex = -1;
    }

    super.setItemCount(this.itemList.size(), focusIndex);
    if (this.ticker != null) {
      this.ticker.setCount(this.itemList.size() - this.itemList.getModCount());
    }

    this.dirty = true;
    super.setActive(aActive);
  }

  public final int getItemHeight() {
    // Read and clear: the first call after a change ORs in -1, setting every bit so the whole
    // screen repaints; later calls return only the parent's mask.
    boolean dirty = this.dirty;
    this.dirty = false;
    int repaintMask = super.getItemHeight() | (dirty ? -1 : 0);
    if (dirty) {
      boolean empty = this.itemList.isEmpty();
      boolean synced = this.itemList.isReady();
      boolean keepActive;
      // The locked flag is false for an empty list unless forceVisible is set; otherwise it
      // follows itemList.isReady().
      if (empty && !this.forceVisible) {
        keepActive = false;
      } else {
        keepActive = synced;
      }

      super.setLockedFlag(keepActive);
    }

    return repaintMask;
  }

  public final void setForceVisible(boolean aForceVisible) {
    this.forceVisible = aForceVisible;
  }

  public final void layoutColumns() {
    this.resetScrollIndex();
  }

  public final void notifyChanged() {
    this.layoutColumns();
  }

  public final void notifyUpdated(Choice item) {
    this.addIfRecord(item);
  }

  public final void onEvent(ListItem item, byte eventType, Object details) {
    this.onItemEvent(item, eventType, details);
  }

  public final void addIfRecord(Choice item) {
    if (item instanceof ResourceInfo) {
      this.refreshItem((ResourceInfo) item);
    }
  }

  public final synchronized void onItemEvent(ListItem item, byte eventType, Object details) {
    if (item instanceof Page) {
      this.setHeader((Page) item);
    }

    if (item instanceof CompositeNode) {
      CompositeNode mi = (CompositeNode) item;
      if (this.isItemVisible(mi)) {
        // Event type 2 carrying a record as details rebuilds only that record's cell.
        if (details != null && details instanceof ResourceInfo && eventType == 2) {
          this.refreshItem((ResourceInfo) details);
          return;
        }

        // A node with a label and at least one child gets a TextItem2 label row, inserted once.
        if (!this.shownItems.contains(mi) && mi.getNodeLabel() != null
            && mi.getChildCount() > 0) {
          this.insertItem(mi,new TextItem2(mi.getNodeLabel()));
          this.shownItems.addElement(mi);
        }

        boolean mustRefresh=false;
        // Rows are appended again only when a canvas exists and this screen is the current screen.
        if (MenuScreen.getCanvas() != null)
          mustRefresh= this == MainCanvas.getCurrentScreen();
        if (mustRefresh) {
          if (mi instanceof Page) {
            this.setHeader((Page) mi);
          }

          if (this.isItemVisible(mi)) {
            this.appendRaw(mi);
          }
        }
      }
    }

  }

  public final void postEvent(SyncRecord state, byte action, Object details) {
    // Only actions 1, 2, 3 and 5 are queued; any other action is ignored. contains uses
    // IdentityKey's equals to skip duplicates already waiting.
    if (action == 1 || action == 2 || action == 3 || action == 5) {
      IdentityKey event = new IdentityKey(this, state, action, details);
      synchronized (this.pendingEvents) {
        if (!this.pendingEvents.contains(event)) {
          this.pendingEvents.addElement(event);
          this.eventsPending = true;
        }
      }
    }
  }

  public final SyncRecord[] getVisibleChildren(CompositeNode aItem) {
    // Collects the source items of the node's checked rows. It walks one row per child, starting
    // at the node's own position, and pairs each row with the source item at the same offset. For
    // example, a node at position 4 with 3 children checks rows 4 to 6 against sources 0 to 2. The
    // walk stops early if there are fewer sources than children.
    if (aItem != null && this.isItemVisible(aItem)) {
      SyncRecord[] sourceItems;
      if ((sourceItems = aItem.getSourceItems()) == null) {
        return null;
      } else {
        Vector childItems = new Vector();
        int startIndex = 0;
        int wrapIndex = this.itemList.positionOf(aItem);
        int indexPosition;
        if (wrapIndex != -1) {
          indexPosition = startIndex + wrapIndex;
        } else {
          // If the node has no position, the walk starts at row 0.
          indexPosition = startIndex;
        }

        startIndex = indexPosition;

        int endIndex = startIndex + aItem.getChildCount();
        int sourceIndex = 0;
        for (int itemIndex = startIndex; itemIndex < endIndex
            && sourceIndex < sourceItems.length; ++itemIndex, ++sourceIndex) {
          Object item;
          // Only image rows whose cell owner is a checked ToggleItem add their source item.
          if ((item = this.itemList.getItemAt(itemIndex)) instanceof ImageItem2) {
            ScreenBinding cell = this.getCell((ResourceInfo) item);
            if (cell != null && cell.getOwner() != null) {
              if (cell.getOwner() instanceof ToggleItem) {
                if (((ToggleItem) cell.getOwner()).isChecked()) {
                  childItems.addElement(sourceItems[sourceIndex]);
                }
              }
            }
          }
        }

        // The result array is made by the node and sized to the number of checked items.
        SyncRecord[] result = aItem.newSourceArray(childItems.size());
        childItems.copyInto(result);
        return result;
      }
    } else {
      return null;
    }
  }
}
