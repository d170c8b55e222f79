/*
 * Timer task that switches the commands view to a screen and, given a display, makes the commands
 * view current when it is not already showing.
 */
package unnamed;

import java.util.TimerTask;

import javax.microedition.lcdui.Display;

public final class ScreenSwitchTask2 extends TimerTask {

  private MenuScreen screen;
  private Display display;

  public ScreenSwitchTask2(MenuScreen menuscreen, Display display2) {
    super();
    screen = null;
    display = null;
    screen = menuscreen;
    display = display2;
  }

  /**
   * A null screen makes the run a no-op.
   */
  public final void run() {
    if (screen != null) {
      MidletApp.getInstance().getCommands().switchScreen(screen);
      if (display != null && !MidletApp.getInstance().isShowingCommands()) {
        display.setCurrent(MidletApp.getInstance().getCommands());
      }
    }
  }
}
