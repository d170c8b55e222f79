package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * Screen manager and frame loop; current screen, previous screen and foreground state are static,
 * shared by every canvas.
 */
public final class MainCanvas extends Canvas
        implements Runnable, PlayerListener {

    private static MidletApp instance;
    private static MenuScreen currentScreen;
    private static MenuScreen previousScreen;
    private Thread loopThread;
    private static boolean started = false;
    private int fps = 10;
    /**
     * At the starting 10 fps a frame lasts 1000 / 10 = 100 ms; showScreen recalculates it, so the
     * screen frame rate must not be 0.
     */
    private int frameDelay = 1000 / fps;
    private boolean interruptFlag = false;
    public static int landscape = 0;
    private static boolean foreground = false;
    private static boolean ready = false;
    private Image cachedImage = null;
    private OverlayPanel overlayPanel = null;
    private static boolean fullRedraw = false;
    public boolean keepAwake = false;
    public static String sizeInfo = null;
    private boolean sizeDirty = false;
    private int threadPriority = Thread.NORM_PRIORITY;
    private static int pendingCount = 0;
    private static int idleCount = 0;
    private static final char[] keyBuffer = new char[5];
    private long lastEventTime = 0L;
    private long lastReleaseTime;
    private int lastKeyCode;
    private static boolean fullScreenFlag = false;
    private static boolean soundEnabled = true;

    /** The mode new screens start in. */
    public static int defaultMode = 0;

    /** Whether the user accepted the terms of use (the "p" start parameter). */
    public boolean termsAccepted = false;

    /** The screens shown before the current one, oldest (the home screen) first. */
    private final Vector history = new Vector();
    /** How many screens the history keeps; 0 for no limit. */
    private int historyLimit = 0;
    /** Screens registered while an alert was shown, shown once it closes. */
    private final Vector pending = new Vector();

    public MainCanvas() {
        setFullScreenMode(true);
        fullScreenFlag = true;
        ready = true;
    }

    public final void stopThread() {
        if (loopThread != null) {
            // Does not end the loop: it only wakes the sleep, and the next pass repaints without
            // ticking and keeps the earlier frame start.
            interruptFlag = true;
            loopThread.interrupt();
        }
    }

    public final void run() {
        long frameStart = System.currentTimeMillis();
        // loopThread is never reset in this class, so once started the loop runs for the life of
        // the process.
        while (loopThread != null) {
            try {
                if (!interruptFlag) {
                    frameStart = System.currentTimeMillis();
                }
                if (currentScreen != null) {
                    if (!interruptFlag) {
                        currentScreen.tick();
                    }
                    int itemH;
                    // Read again after tick, which may have switched screens; a height of 0 skips
                    // the repaint.
                    if (currentScreen != null
                            && (itemH = currentScreen.getItemHeight()) != 0) {
                        currentScreen.requestRepaint(itemH);
                        MenuScreen.serviceRepaints();
                    }
                }
                long elapsed = System.currentTimeMillis() - frameStart;
                // Sleeps only the rest of the frame: 100 ms frames with 30 ms of work sleep 70 ms;
                // an overrun does not sleep at all.
                if (frameDelay > elapsed) {
                    Thread.sleep(frameDelay - elapsed);
                }
                interruptFlag = false;
            } catch (InterruptedException ie) {
            } catch (Throwable t) {
            }
        }
    }

    public final void sizeChanged(int w, int h) {
        sizeDirty = true;
        // For a 240 by 320 display this is "size[240][320]"; a square display counts as portrait.
        sizeInfo = new StringBuffer().append("size[").append(w)
                .append("][").append(h).append("]").toString();
        if (w > h) {
            landscape = 1;
        } else {
            landscape = 0;
        }
        if (currentScreen != null) {
            currentScreen.orientation = landscape;
            currentScreen.updateLayout();
            currentScreen.onSizeChanged();
            // Wakes the loop so the resized screen is redrawn without waiting out the frame.
            stopThread();
        }
        if (ready && MenuScreen.display != null) {
            MenuScreen.display.refresh();
        }
    }

    public final void showScreen(MenuScreen screen) {
        currentScreen = screen;
        // Layout is rebuilt only on an orientation change, but onSizeChanged runs for every shown
        // screen.
        if (screen.orientation != landscape) {
            currentScreen.orientation = landscape;
            currentScreen.updateLayout();
        }
        currentScreen.onSizeChanged();
        fps = MenuScreen.getFrameRate();
        frameDelay = 1000 / fps;
        // The loop thread is started once; a priority raised earlier by boostPriority is applied
        // before start.
        if (loopThread == null) {
            loopThread = new Thread(this);
            if (threadPriority != Thread.NORM_PRIORITY) {
                loopThread.setPriority(threadPriority);
            }
            loopThread.start();
        }
    }

    public final void boostPriority(int priority) {
        if (loopThread != null) {
            // The priority is always MAX_PRIORITY and is kept for a loop thread started later.
            loopThread.setPriority(Thread.MAX_PRIORITY);
        }
        threadPriority = Thread.MAX_PRIORITY;
    }

    public final void playerUpdate(Player player, String event, Object data) {
    }

    protected final void paint(Graphics g) {
        if (sizeDirty) {
            g.setColor(Resources.getLayoutValue(71));
            // Fills a square of the longer side so the clear covers the canvas in either
            // orientation: 240 by 320 fills 320 by 320.
            int sz = Math.max(super.getWidth(), super.getHeight());
            g.fillRect(0, 0, sz, sz);
            sizeDirty = false;
        }
        try {
            if (currentScreen != null) {
                currentScreen.paintMenu(g);
            }
        } catch (Throwable t) {
        }
    }

    protected final void keyPressed(int keyCode) {
        // ignore a press that follows a release of the same key within 20 ms
        if (!(keyCode == lastKeyCode
                && System.currentTimeMillis() - lastReleaseTime < 20L)) {
            if (currentScreen != null) {
                try {
                    currentScreen.onIndexChanged(mapKeyCode(keyCode));
                } catch (Throwable t) {
                }
            }
        }
    }

    protected final void keyReleased(int keyCode) {
        // A filtered release does not update the key and time, so the 20 ms window runs from the
        // last accepted release.
        if (!(keyCode == lastKeyCode
                && System.currentTimeMillis() - lastReleaseTime < 20L)) {
            lastKeyCode = keyCode;
            lastReleaseTime = System.currentTimeMillis();
            if (currentScreen != null) {
                try {
                    currentScreen.onKeyEvent(mapKeyCode(keyCode));
                } catch (Throwable t) {
                }
            }
        }
    }

    protected final void keyRepeated(int keyCode) {
        if (currentScreen != null) {
            try {
                currentScreen.handleRepeat(mapKeyCode(keyCode));
            } catch (Throwable t) {
            }
        }
    }

    // translates device key codes into the application's own key codes
    private static int mapKeyCode(int keyCode) {
        // Needs MenuScreen.display set; unmatched codes pass through unchanged, and if two keys
        // share a code the earlier check wins.
        int mapped = keyCode;
        if (keyCode == MenuScreen.display.getKeyFire()) {
            mapped = -10005;
        } else if (keyCode == MenuScreen.display.getKeyDown()) {
            mapped = -10002;
        } else if (keyCode == MenuScreen.display.getKeyUp()) {
            mapped = -10001;
        } else if (keyCode == MenuScreen.display.getKeyLeft()) {
            mapped = -10003;
        } else if (keyCode == MenuScreen.display.getKeyRight()) {
            mapped = -10004;
        } else if (keyCode == MenuScreen.display.getKeyLeftSoft()) {
            mapped = -10006;
        } else if (keyCode == MenuScreen.display.getKeyRightSoft()) {
            mapped = -10007;
        } else if (keyCode == MenuScreen.display.getKeyBack()) {
            mapped = -10008;
        } else if (keyCode == MenuScreen.display.getKeyMenu()) {
            mapped = -10011;
        } else if (keyCode == MenuScreen.display.getKeyGameA()) {
            mapped = -10100;
        } else if (keyCode == MenuScreen.display.getKeyGameB()) {
            mapped = -10101;
        } else if (keyCode == MenuScreen.display.getKeyGameC()) {
            mapped = -10102;
        } else if (keyCode == MenuScreen.display.getKeyGameD()) {
            mapped = -10105;
        }
        return mapped;
    }

    protected final void pointerPressed(int x, int y) {
    }

    protected final void pointerReleased(int x, int y) {
    }

    protected final void pointerDragged(int x, int y) {
    }

    public static MenuScreen getCurrentScreen() {
        return currentScreen;
    }

    public static MenuScreen getActiveScreen() {
        // While an alert is up, this is the screen beneath it.
        if (currentScreen instanceof Alert2) {
            return previousScreen;
        }
        return currentScreen;
    }

    public final void switchScreen(MenuScreen screen) {
        // Also rejects null, so a null screen changes nothing.
        if (screen instanceof MenuScreen) {
            if (currentScreen != null) {
                if (screen instanceof Alert2) {
                    // An alert over another alert keeps the first non-alert screen as previous.
                    if (!(currentScreen instanceof Alert2)) {
                        previousScreen = currentScreen;
                    }
                } else {
                    currentScreen.setActive(true);
                    if (previousScreen != null && previousScreen != screen) {
                        previousScreen.setActive(true);
                        previousScreen = null;
                    }
                }
            }
            ((MenuScreen) screen).setVisible(true);
            currentScreen = (MenuScreen) screen;
            if (!(screen instanceof Alert2)) {
                // Pending screens are shown only once a non-alert screen is current.
                showPending();
            }
        }
    }

    public static void setForeground(boolean fg) {
        foreground = fg;
    }

    public static boolean isForeground() {
        return foreground;
    }

    public final void showNotify() {
        foreground = true;
        if (instance != null) {
            instance.onPause();
        }
        if (currentScreen != null) {
            currentScreen.setVisible(true);
        }
    }

    public final void hideNotify() {
        if (instance != null) {
            instance.onResume();
        }
        if (currentScreen != null) {
            currentScreen.setActive(false);
        }
    }

    public final int getWidth() {
        if (currentScreen != null) {
            // Reports 0 until a screen is set; paint uses the Canvas sizes directly to get the
            // real ones.
            return MenuScreen.getScreenWidth();
        }
        return 0;
    }

    public final int getHeight() {
        if (currentScreen != null) {
            return MenuScreen.getScreenHeight();
        }
        return 0;
    }

    public static void setMidlet(MidletApp midlet) {
        instance = midlet;
        if (midlet != null && midlet.getSettings() != null) {
            MenuScreen.setSettings(midlet.getSettings());
        }
    }

    public static void setSoundEnabled(boolean enabled) {
        // Repaints only on an actual change.
        if (soundEnabled != enabled) {
            soundEnabled = enabled;
            if (currentScreen != null) {
                currentScreen.requestRepaint(-1);
                MenuScreen.serviceRepaints();
            }
        }
    }

    public static boolean isSoundEnabled() {
        return soundEnabled;
    }

    /** @return true once the canvas covers the whole screen */
    public static boolean isFullScreen() {
        return fullScreenFlag;
    }

    /**
     * A screen comes to the front: the next paint clears the whole canvas first.
     *
     * @param screen the screen
     */
    public final void bringToFront(MenuScreen screen) {
        sizeDirty = true;
        repaint();
    }

    // ---------------------------------------------------------------- screen manager

    /**
     * Shows a screen. An alert goes over the current screen; any other screen puts the current
     * one on the history, or, if it is on the history already, goes back to it.
     *
     * @param owner the screen
     */
    public final void show(Owner owner) {
        if (!(owner instanceof MenuScreen)) {
            // Anything that is not a MenuScreen is ignored; alerts never enter the history.
            return;
        }
        MenuScreen screen = (MenuScreen) owner;
        if (!(screen instanceof Alert2)) {
            int index = history.indexOf(screen);
            if (index >= 0) {
                // Going back: history [H, A, B], show A gives [H], dropping A and everything after
                // it.
                history.setSize(index);
            } else {
                MenuScreen current = getActiveScreen();
                // Otherwise the active screen moves to the end, so it is never listed twice:
                // current B over [H, A], show C gives [H, A, B].
                if (current != null && current != screen && !(current instanceof Alert2)) {
                    history.removeElement(current);
                    history.addElement(current);
                    trimHistory();
                }
            }
        }
        display(screen);
    }

    /** Shows a screen, as show(). */
    public final void push(Owner screen) {
        show(screen);
    }

    /** Shows a screen and puts the current one on the history, as show(). */
    public final void addScreen(MenuScreen screen) {
        show(screen);
    }

    /** Shows an alert over the current screen. */
    public final void showAlert(Alert2 alert) {
        show(alert);
    }

    /** Shows a dialog over the current screen. */
    public final void showDialog(AlertDialog dialog) {
        show(dialog);
    }

    /** Shows a form. */
    public final void showForm(MenuScreen form) {
        show(form);
    }

    /** Shows a screen, as show(). */
    public final void enqueue(MenuScreen screen) {
        show(screen);
    }

    /**
     * Registers a screen to show: at once, or after the alert shown now closes.
     *
     * @param owner the screen
     */
    public final void register(Owner owner) {
        if (owner == null) {
            return;
        }
        // While an alert is current the screen waits, once only; null is ignored.
        if (currentScreen instanceof Alert2) {
            if (!pending.contains(owner)) {
                pending.addElement(owner);
            }
        } else {
            show(owner);
        }
    }

    /** Shows the first screen registered while an alert was shown. */
    private void showPending() {
        if (pending.size() > 0) {
            Owner next = (Owner) pending.elementAt(0);
            pending.removeElementAt(0);
            // show calls switchScreen, which calls this again, so the whole queue drains in order,
            // each screen going onto the history, until an alert stops it.
            show(next);
        }
    }

    /**
     * Goes back to a screen: drops it and the screens shown after it from the history and shows
     * it; a screen not on the history is shown as show() does.
     *
     * @param screen the screen
     */
    public final void remove(MenuScreen screen) {
        if (screen == null) {
            return;
        }
        show(screen);
    }

    /**
     * Shows a screen in place of the current one, without putting the current one on the history
     * (the next or previous page of a carousel).
     *
     * @param screen the screen
     */
    public final void refresh(MenuScreen screen) {
        if (screen != null) {
            // Taken off the history so it cannot be both current and a back target.
            history.removeElement(screen);
            display(screen);
        }
    }

    /** @param limit how many screens the history keeps; 0 for no limit */
    public final void setHistoryLimit(int limit) {
        historyLimit = limit;
        // A lower limit trims right away.
        trimHistory();
    }

    /** @return the screen of the application's home folder (built again after a session timeout), else the first screen of the history, else the screen shown now */
    public final MenuScreen getHomeScreen() {
        if (instance != null && instance.getCurrentScreen() != null) {
            return instance.getCurrentScreen().getOrCreateContainer(true);
        }
        if (history.size() > 0) {
            return (MenuScreen) history.elementAt(0);
        }
        return getActiveScreen();
    }

    /** Keeps the home screen and the newest screens within the limit. */
    private void trimHistory() {
        while (historyLimit > 0 && history.size() > historyLimit) {
            // Index 0 is the home screen and is kept: limit 3 with [H, A, B, C] gives [H, B, C].
            history.removeElementAt(history.size() > 1 ? 1 : 0);
        }
    }

    /** Makes the screen (or the screen registered under the alert it replaces) the current one and starts the frame loop if needed. */
    private void display(MenuScreen screen) {
        switchScreen(screen);
        showScreen(currentScreen);
        repaint();
    }
}
