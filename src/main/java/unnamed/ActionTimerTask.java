package unnamed;

import java.util.TimerTask;

final class ActionTimerTask extends TimerTask {
    private final Alert2 menu;
    private MenuScreen display;

    public final void run() {
        if (this.display != null && MenuScreen.getCanvas() != null && this.display.equals(MainCanvas.getCurrentScreen())) {
            this.menu.listener.handle(Alert2.TIMEOUT, this.display);
        }

    }

    public ActionTimerTask(Alert2 menu, MenuScreen display) {
        this.menu = menu;
        this.display = display;
    }
}
