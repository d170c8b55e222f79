/*
 * A base for menu screens that have a scroll bar and scroll while a key is held. updateScroll
 * steps the scroll bar's animation while it is supported, active and scrollable. It also calls
 * scrollBy on the ScrollOwner while a scroll key is held longer than repeatDelay. setActive and
 * resetState restart the animation clock and empty the line buffer. setLayout and reinitialize
 * compute the bar's position, its length and the step length again from layout values.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Base class for menu screens that scroll while a scroll key is held.
 */

public abstract class ScrollableBase extends MenuScreen {

  /**
   * Time (in millis) a scroll key must be held before scrolling repeats.
   */
  private long repeatDelay = 0x2EE;
  /**
   * The target of held-key scrolling; while it is null, held keys do not scroll.
   */
  private ScrollOwner scrollOwner;

  /**
   * Cleared in onKeyEvent when the matching key is released.
   */
  boolean scrollingUp = false;
  boolean scrollingDown = false;
  
  /**
   * The time each key went down; repeating starts once more than repeatDelay has passed since
   * then.
   */
  long lastUpTime;
  long lastDownTime;

  protected ScrollBar scrollBar;

  private boolean enabledFlag = false;

  private boolean dirtyFlag = false;

  private boolean paused = false;

  private double scrollOffset = 0;

  private Vector lineBuffer = new Vector();

  private int lineCount = 0;

  private double scrollPosition = 0;

  private long startTime = 0;

  private double lastPosition = -100;

  private boolean wrapEnabled = false;

  protected int indent = 0;

  /**
   * Milliseconds per animation step: 100 times layout value 1. It is computed again in
   * reinitialize.
   */
  private static int defaultTick = 100 * Resources.getLayoutValue(1);

  public ScrollableBase() {
    this.scrollBar = new ScrollBar();
    this.scrollBar.setViewSize(this.getRowHeight());
    // Animation runs only if the display reports support.
    this.enabledFlag = MenuScreen.display.isSupported();
    this.dirtyFlag = false;
  }

  protected final void setListener(ScrollOwner scrollOwner) {
    this.scrollOwner = scrollOwner;
  }

  protected abstract int getRowHeight();

  public void paintMenu(Graphics canvas) {
    super.paintMenu(canvas);
  }

  public void setActive(boolean aActive) {
    this.resetState(aActive);
  }

  public final void resetState(boolean aActive) {
    applyState(aActive);
    this.clearBuffer();
  }

  protected final void clearBuffer() {
    this.lineBuffer.removeAllElements();
    this.lineCount = 0;
    this.scrollPosition = 0.0D;
  }

  protected void onKeyEvent(int keyCode) {
    if (!handleCenterRelease(keyCode)) {
      if (!handleScrollRelease(keyCode)) {
        // releasing a scroll key stops the repeated scrolling
        switch (keyCode) {
          case -10002:
            scrollingDown = false;
            break;
          case -10001:
            scrollingUp = false;
            return;
          default:
            break;
          }
      }
    }
  }

  /**
   * Starts (active) or stops the timer of the scroll bar's animation.
   */
  private void applyState(boolean aActive) {
    this.paused = !aActive;
    this.startTime = System.currentTimeMillis();
    // -100 matches no whole step, so the next update repaints.
    this.lastPosition = -100;
    this.dirtyFlag = true;
  }

  /**
   * @return true while the scroll bar animates: smooth scrolling is on, the screen is active and
   * its content is longer than the view
   */
  private boolean isScrolling() {
    return this.enabledFlag && !this.paused && this.scrollBar.isScrollable();
  }

  /**
   * Advances the scroll bar's animation one step per tick and asks for its repaint when it moved.
   */
  private void updateTimers() {
    long now = System.currentTimeMillis();
    if (this.startTime == 0) {
      this.startTime = now;
    }
    // Steps since the start; for example, with defaultTick 300, 1000 ms elapsed gives 3.33. A
    // repaint is requested only when the whole part changes or the dirty flag is set.
    this.scrollPosition = defaultTick > 0 ? (double) (now - this.startTime) / defaultTick : 0;
    if (this.dirtyFlag || (int) this.scrollPosition != (int) this.lastPosition) {
      this.lastPosition = this.scrollPosition;
      this.dirtyFlag = false;
      this.requestRepaint(33554432);
    }
  }

  protected void updateScroll() {
    if (isScrolling()) {
      updateTimers();
    }
    
    // Each pass after the delay scrolls one row, so the repeat rate follows how often updateScroll
    // is called.
    if (scrollingDown&&System.currentTimeMillis() - lastDownTime >repeatDelay && null != scrollOwner) { 
      scrollOwner.scrollBy(1);
    }
    if (scrollingUp&&System.currentTimeMillis() - lastUpTime >repeatDelay && null != scrollOwner) {
      scrollOwner.scrollBy(-1);
    }
  }

  protected int getTextWidth() {
    // With an icon the text narrows: style 2 gives barWidth - 10 and style 1 gives barWidth - 12.
    // Without an icon it is layout value 39, or 17 in compact mode.
    if (this.layoutStyle == 2 && this.icon != null)
      return this.barWidth - 8 - 2;
    else if (this.layoutStyle == 1 && this.icon != null)
      return this.barWidth - 12;
    else
      return !this.compactMode ? Resources.getLayoutValue(39) : Resources.getLayoutValue(17);
  }

  protected final int getTextX() {
    if (this.layoutStyle == 2 && this.icon != null)
      return this.backgroundX + 4;
    else if (this.layoutStyle == 1 && this.icon != null)
      return this.backgroundX + 6;
    else
      return !this.compactMode ? 0 : Resources.getLayoutValue(12);
  }

  public void setLayout(byte layoutType) {
    super.setLayout(layoutType);
    // Aligns the scroll bar with the text column.
    this.scrollBar.setX(this.getTextX());
    this.scrollBar.setTrackLength(this.getTextWidth());

  }

  public final void setIndent(int indentation) {
    this.indent = indentation;
  }

  public void reinitialize() {
    super.reinitialize();
    defaultTick = 100 * Resources.getLayoutValue(1);
    this.scrollBar.layout();
  }
}
