package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A message box drawn over the screen it interrupts, after the model of the
 * lcdui Alert: a title, a text, an optional image, a timeout. When the
 * timeout runs out or the user closes it, the listener gets TIMEOUT; without a
 * listener the alert goes back to the screen it was shown over.
 */
public class Alert2 extends AlertScreen implements Screen {

    /** The command passed to the listener when the alert closes by itself. */
    public static final Item TIMEOUT = new Item("", 2, 0);

    /** Timeout value that keeps the alert until the user closes it. */
    public static final int FOREVER = -2;

    /** Receives TIMEOUT and the alert's commands. */
    Handler listener;

    private String text;
    private Image image;
    private AlertType alertType;
    private int timeout = FOREVER;
    private boolean modal = true;
    private boolean autoDismiss = true;
    private boolean cancellable = true;
    private boolean closable = true;
    private boolean fullScreen = true;
    private boolean scrollable = true;
    private boolean sticky = false;
    private boolean shown = false;
    private MenuScreen returnScreen;
    private Item okItem;
    private Timer timer;
    private String[] lines;
    private int lineWidth = -1;
    private int firstLine = 0;

    /** Creates a progress style alert that only shows a text. */
    public Alert2(String text) {
        this(null, text, null, null);
        this.timeout = FOREVER;
        this.cancellable = false;
    }

    /** Creates an alert with a title, a text, an image and a type. */
    public Alert2(String title, String text, Image image, AlertType type) {
        super();
        setTitle(title);
        this.text = text;
        this.image = image;
        this.alertType = type;
        this.listener = new CloseHandler();
        setListener(this.listener);
    }

    protected void build() {
        lines = null;
    }

    protected int getItemHeight() {
        return 0;
    }

    public void setListener(final Handler handler) {
        super.setListener(handler);
        this.listener = handler;
    }

    /** Sets the time in milliseconds before the alert closes itself, or FOREVER. */
    public final void setTimeout(int timeout) {
        this.timeout = timeout;
        this.modal = timeout == FOREVER;
        if (shown) {
            startTimer();
        }
    }

    public final int getTimeout() {
        return timeout;
    }

    public final void setModal(boolean modal) {
        this.modal = modal;
        if (modal) {
            timeout = FOREVER;
        }
    }

    /** Whether the alert closes after its command has run. */
    public final void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public final void setAutoClose(boolean autoClose) {
        setAutoDismiss(autoClose);
    }

    /** Whether the back key may close the alert. */
    public final void setCancelable(boolean cancellable) {
        this.cancellable = cancellable;
    }

    public final void setCancellable(boolean cancellable) {
        setCancelable(cancellable);
    }

    /** Whether the alert offers a close command. */
    public final void setClosable(boolean closable) {
        this.closable = closable;
        if (!closable && okItem != null) {
            removeItem(okItem);
            okItem = null;
        }
    }

    /** Whether the alert covers the whole screen or only a box in the middle. */
    public final void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public final void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /** A sticky alert is not replaced by the next alert. */
    public final void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    /** The screen to go back to when the alert closes. */
    public void setScreen(MenuScreen screen) {
        this.returnScreen = screen;
    }

    /** Same as setScreen. */
    public final void setOwnerScreen(MenuScreen owner) {
        setScreen(owner);
    }

    public final MenuScreen getScreen() {
        return returnScreen;
    }

    /** Shows a command with this label that closes the alert. */
    public final void setOkLabel(String label) {
        if (okItem != null) {
            removeItem(okItem);
        }
        okItem = new Item(label, 2, 0);
        addItem(okItem);
    }

    /** Makes a command of the dialog's its OK command, in place of the plain one. */
    protected final void setOkItem(Item item) {
        if (okItem != null) {
            removeItem(okItem);
        }
        okItem = item;
        addItem(okItem);
    }

    public final void setCloseText(String label) {
        setOkLabel(label);
    }

    public void addAction(Choice action) {
        if (action instanceof Item) {
            addItem((Item) action);
        } else if (action != null) {
            addItem(new ItemLink(action.getLabel(), action));
        }
    }

    public void setMessage(String text) {
        this.text = text;
        this.lines = null;
        requestRepaint();
    }

    public final String getMessage() {
        return text;
    }

    public final Image getImage() {
        return image;
    }

    public final AlertType getType() {
        return alertType;
    }

    /** Called when the alert comes on or goes off the display. */
    public synchronized void setShown(boolean shown) {
        this.shown = shown;
        if (shown) {
            startTimer();
        } else if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public final boolean isShown() {
        return shown;
    }

    /** Coming on the display starts the timeout. */
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            setShown(true);
        }
    }

    private void startTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timeout > 0 && !modal) {
            timer = new Timer();
            timer.schedule(new ActionTimerTask(this, this), timeout);
        }
    }

    /** Closes the alert and shows the screen it came from. */
    public void close() {
        setShown(false);
        MenuScreen back = returnScreen;
        if (back == null || back == this) {
            back = MainCanvas.getActiveScreen();
        }
        if (back != null && back != this && MenuScreen.getCanvas() != null) {
            MenuScreen.getCanvas().switchScreen(back);
        }
    }

    protected void onKeyEvent(int key) {
        if (handleKey(key)) {
            return;
        }
        switch (key) {
            case -10001:
                if (scrollable && firstLine > 0) {
                    firstLine--;
                    requestRepaint();
                }
                break;
            case -10002:
                if (scrollable && lines != null && firstLine < lines.length - 1) {
                    firstLine++;
                    requestRepaint();
                }
                break;
            case -10005:
            case -10004:
                if (closable && rightItems.size() == 0 && leftItems.size() == 0) {
                    dispatch(TIMEOUT, this);
                }
                break;
            case -10008:
                if (cancellable) {
                    dispatch(TIMEOUT, this);
                }
                break;
            default:
                break;
        }
    }

    public void paintMenu(Graphics g) {
        int width = Resources.getLayoutValue(0);
        int height = Resources.getLayoutValue(1);
        int margin = fullScreen ? 0 : Resources.getLayoutValue(6);
        Renderable font = Resources.getPrimaryRenderer();
        int lineHeight = font.getHeight();
        int textWidth = width - 2 * margin - 8;
        if (lines == null || lineWidth != textWidth) {
            lines = text != null ? TextWrap.wrapTextArray(text, textWidth, font) : new String[0];
            lineWidth = textWidth;
        }
        int boxHeight = lineHeight * (lines.length + 1) + 8 + (image != null ? image.getHeight() + 4 : 0);
        int top = fullScreen ? 0 : Math.max(0, (height - boxHeight) / 2);
        if (fullScreen) {
            boxHeight = height;
        }
        g.setColor(Resources.getLayoutValue(71));
        g.fillRect(margin, top, width - 2 * margin, boxHeight);
        g.setColor(Resources.getBackgroundColor());
        g.drawRect(margin, top, width - 2 * margin - 1, boxHeight - 1);
        g.setColor(Resources.getLayoutValue(68));
        int y = top + 4;
        String title = getTitle();
        if (title != null) {
            font.drawString(g, title, width / 2, y, Graphics.TOP | Graphics.HCENTER);
            y += lineHeight;
        }
        if (image != null) {
            g.drawImage(image, width / 2, y, Graphics.TOP | Graphics.HCENTER);
            y += image.getHeight() + 4;
        }
        for (int i = firstLine; i < lines.length && y < top + boxHeight; i++) {
            font.drawString(g, lines[i], width / 2, y, Graphics.TOP | Graphics.HCENTER);
            y += lineHeight;
        }
        paintSoftkeys(g);
    }

    /** Closes the alert on TIMEOUT and on its own close command. */
    private final class CloseHandler implements Handler {
        public void handle(Choice choice, MenuScreen screen) {
            if (choice == TIMEOUT || choice == okItem || choice == null) {
                close();
            } else if (choice != null) {
                if (autoDismiss) {
                    close();
                }
                MidletApp.getInstance().getParentListener().handle(choice, screen);
            }
        }
    }
}
