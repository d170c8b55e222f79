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
  private long repeatDelay2 = 0x2EE;
  private ScrollOwner listener3;

  boolean scrollingUp = false;
  boolean scrollingDown = false;
  
  long lastUpTime;
  long lastDownTime;

  protected ScrollBar textLayout;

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

  private static int defaultTick = 100 * Resources.getLayoutValue(1);

  public ScrollableBase() {
    this.textLayout = new ScrollBar();
    this.textLayout.setViewSize(this.getRowHeight());
    this.enabledFlag = MenuScreen.display.isSupported();
    this.dirtyFlag = false;
  }

  protected final void setListener(ScrollOwner textHandler) {
    this.listener3 = textHandler;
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
    if (!handleTimedKey(keyCode)) {
      if (!handleScrollKey(keyCode)) {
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

  protected void updateScroll() {
    if (isScrolling()) {
      updateTimers();
    }
    
    if (scrollingDown&&System.currentTimeMillis() - lastDownTime >repeatDelay2 && null != listener3) { 
      listener3.scrollBy(1);
    }
    if (scrollingUp&&System.currentTimeMillis() - lastUpTime >repeatDelay2 && null != listener3) {
      listener3.scrollBy(-1);
    }
  }

  protected int getTextWidth() {
    if (this.iconPosition == 2 && this.icon != null)
      return this.itemWidth - 8 - 2;
    else if (this.iconPosition == 1 && this.icon != null)
      return this.itemWidth - 12;
    else
      return !this.compact ? Resources.getLayoutValue(39) : Resources.getLayoutValue(17);
  }

  protected final int getTextX() {
    if (this.iconPosition == 2 && this.icon != null)
      return this.textX + 4;
    else if (this.iconPosition == 1 && this.icon != null)
      return this.textX + 6;
    else
      return !this.compact ? 0 : Resources.getLayoutValue(12);
  }

  public void setLayout(byte layoutType) {
    super.setLayout(layoutType);
    this.textLayout.setX(this.getTextX());
    this.textLayout.setTrackLength(this.getTextWidth());

  }

  public final void setIndent(int indentation) {
    this.indent = indentation;
  }

  public void reinitialize() {
    super.reinitialize();
    defaultTick = 100 * Resources.getLayoutValue(1);
    this.textLayout.layout();
  }
}
