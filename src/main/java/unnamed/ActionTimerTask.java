/*
 * Fires the alert listener's TIMEOUT event for a screen when the timer runs out, but only if a
 * canvas exists and that screen is still the current one.
 */
package unnamed;

import java.util.TimerTask;

final class ActionTimerTask extends TimerTask {
    private final Alert2 alert;
    private MenuScreen screen;

    public final void run() {
        if (this.screen != null && MenuScreen.getCanvas() != null && this.screen.equals(MainCanvas.getCurrentScreen())) {
            this.alert.listener.handle(Alert2.TIMEOUT, this.screen);
        }

    }

    public ActionTimerTask(Alert2 alert, MenuScreen screen) {
        this.alert = alert;
        this.screen = screen;
    }
}
