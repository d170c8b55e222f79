package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A question dialog: a title, a text, a panel of options and the content that
 * runs the picked option (usually a CompositeController).
 */
public class BaseScreen extends AlertDialog {

    private Panel panel;
    private Choice content;
    private boolean closeable = true;
    private boolean titleVisible = true;
    private boolean editable = true;
    private final String extra;

    public BaseScreen(String title, String message, String extra) {
        super(title, message, null);
        this.extra = extra;
    }

    /** Makes the option panel of the dialog. */
    public final Panel createPanel() {
        panel = new Panel();
        return panel;
    }

    public final Panel getPanel() {
        if (panel == null) {
            createPanel();
        }
        return panel;
    }

    /** Sets the choice run when the user confirms the dialog: it becomes the OK command. */
    public final void setContent(Choice content) {
        this.content = content;
        setDefaultItem(content);
        if (content instanceof Item) {
            setOkItem((Item) content);
        }
    }

    /** Up and down move through the options; select confirms. */
    protected void onKeyEvent(int key) {
        if (panel != null && panel.isKeyConsumed(key)) {
            panel.onKey(key);
            requestRepaint();
        } else if (key == -10005 && content instanceof Item) {
            dispatch(content, this);
        } else {
            super.onKeyEvent(key);
        }
    }

    /** The options are drawn above the soft keys. */
    public void paintMenu(Graphics g) {
        super.paintMenu(g);
        if (panel != null && panel.size() > 0) {
            int margin = Resources.getLayoutValue(6) + 4;
            int y = Resources.getLayoutValue(1) - Resources.getImageHeight((short) 6) - panel.getHeight() - 2;
            panel.paint(g, margin, y, Resources.getLayoutValue(0) - 2 * margin, panel.getHeight(), null);
            paintSoftkeys(g);
        }
    }

    public final Choice getContent() {
        return content;
    }

    /** Same as setContent. */
    public final void addComponent(Choice content) {
        setContent(content);
    }

    /** Adds a command to the dialog. */
    public final void addChild(Choice command) {
        addAction(command);
    }

    /** Adds a line of text under the message. */
    public final void addItem(String line) {
        String message = getMessage();
        setMessage(message == null ? line : message + "\n" + line);
    }

    /** Same as setScreen: the screen to go back to. */
    public final void attachScreen(MenuScreen screen) {
        setScreen(screen);
    }

    /** Same as setListener. */
    public final void addListener(Handler handler) {
        setListener(handler);
    }

    public final void setCloseable(boolean closeable) {
        this.closeable = closeable;
        setCancellable(closeable);
    }

    public final void setTitleVisible(boolean visible) {
        this.titleVisible = visible;
    }

    public final void setEditable(boolean editable) {
        this.editable = editable;
    }

    public final String getExtra() {
        return extra;
    }

    public String getTitle() {
        return titleVisible ? super.getTitle() : null;
    }
}
