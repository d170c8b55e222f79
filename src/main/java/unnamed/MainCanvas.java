package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class MainCanvas extends Canvas
        implements Runnable, PlayerListener {

    private static MidletApp instance;
    private static MenuScreen currentScreen;
    private static MenuScreen previousScreen;
    private Thread loopThread;
    private static boolean started = false;
    private int fps = 10;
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

    public MainCanvas() {
        setFullScreenMode(true);
        ready = true;
    }

    public final void stopThread() {
        if (loopThread != null) {
            interruptFlag = true;
            loopThread.interrupt();
        }
    }

    public final void run() {
        long frameStart = System.currentTimeMillis();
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
                    if (currentScreen != null
                            && (itemH = currentScreen.getItemHeight()) != 0) {
                        currentScreen.requestRepaint(itemH);
                        MenuScreen.flushRepaints();
                    }
                }
                long elapsed = System.currentTimeMillis() - frameStart;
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
            stopThread();
        }
        if (ready && MenuScreen.display != null) {
            MenuScreen.display.refreshLayout();
        }
    }

    public final void showScreen(MenuScreen screen) {
        currentScreen = screen;
        if (screen.orientation != landscape) {
            currentScreen.orientation = landscape;
            currentScreen.updateLayout();
        }
        currentScreen.onSizeChanged();
        MainCanvas self = this;
        fps = MenuScreen.getMaxItems();
        self.frameDelay = 1000 / self.fps;
        self = this;
        if (loopThread == null) {
            self.loopThread = new Thread(self);
            if (self.threadPriority != Thread.NORM_PRIORITY) {
                self.loopThread.setPriority(self.threadPriority);
            }
            self.loopThread.start();
        }
    }

    public final void boostPriority(int priority) {
        if (loopThread != null) {
            loopThread.setPriority(Thread.MAX_PRIORITY);
        }
        threadPriority = Thread.MAX_PRIORITY;
    }

    public final void playerUpdate(Player player, String event, Object data) {
    }

    protected final void paint(Graphics g) {
        if (sizeDirty) {
            g.setColor(Resources.getLayoutValue(71));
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
        MainCanvas self = this;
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
        MainCanvas self = this;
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
        MainCanvas self = this;
        if (currentScreen != null) {
            try {
                currentScreen.handleRepeat(mapKeyCode(keyCode));
            } catch (Throwable t) {
            }
        }
    }

    // translates device key codes into the application's own key codes
    private static int mapKeyCode(int keyCode) {
        int mapped = keyCode;
        if (keyCode == MenuScreen.display.getKeyUp()) {
            mapped = -10005;
        } else if (keyCode == MenuScreen.display.getKeyDown()) {
            mapped = -10002;
        } else if (keyCode == MenuScreen.display.getKeyLeft()) {
            mapped = -10001;
        } else if (keyCode == MenuScreen.display.getKeyRight()) {
            mapped = -10003;
        } else if (keyCode == MenuScreen.display.getKeyFire()) {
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
        if (currentScreen instanceof Alert2) {
            return previousScreen;
        }
        return currentScreen;
    }

    public final void switchScreen(MenuScreen screen) {
        if (screen instanceof MenuScreen) {
            if (currentScreen != null) {
                if (screen instanceof Alert2) {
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
        }
    }

    public static void setForeground(boolean fg) {
        foreground = fg;
    }

    public static boolean isForeground() {
        return foreground;
    }

    public final void showNotify() {
        foreground = false;
        if (instance != null) {
            instance.onPause();
        }
        if (currentScreen != null) {
            currentScreen.setVisible(false);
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
    }

    public static void setSoundEnabled(boolean enabled) {
        if (soundEnabled != enabled) {
            soundEnabled = enabled;
            if (currentScreen != null) {
                currentScreen.requestRepaint(-1);
                MenuScreen.flushRepaints();
            }
        }
    }

    public static boolean isSoundEnabled() {
        return soundEnabled;
    }
}
