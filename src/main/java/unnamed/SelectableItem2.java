package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A link in an editorial story: a run of text that can be focused. The select key
 * runs its command; the menu key runs its second command (a track's download), if any.
 */
public final class SelectableItem2 extends TextNode {

    private final Choice command;
    private Choice secondCommand;

    /**
     * @param text the text of the link
     * @param prev the run before this one, or null for the first
     * @param command the command the link runs
     * @param lineBreak true if the link starts on a new line
     */
    public SelectableItem2(String text, TextNode prev, Choice command, boolean lineBreak) {
        super(text, prev, lineBreak);
        this.command = command;
    }

    /** Sets the second command of the link, run by the menu key. */
    public final void setSecondCommand(Choice secondCommand) {
        this.secondCommand = secondCommand;
    }

    public final boolean isActive() {
        return this.command != null;
    }

    public final boolean isKeyConsumed(int keyCode) {
        return keyCode == -10011 && this.secondCommand != null;
    }

    public final void onKey(int keyCode) {
        if (keyCode == -10011 && this.secondCommand != null) {
            run(this.secondCommand);
        }
    }

    public final void onAction(int action) {
        run(this.command);
    }

    private static void run(Choice choice) {
        if (choice != null) {
            MidletApp.getInstance().getParentListener().handle(choice, MainCanvas.getCurrentScreen());
        }
    }

    protected final int getColor() {
        return isSelected() ? Resources.getBackgroundColor() : Resources.getLayoutValue(64);
    }

    protected final void paintDecoration(Graphics g, String line, int x, int y, int lineHeight) {
        int w = this.owner.stringWidth(line);
        if (w > 0) {
            g.drawLine(x, y + lineHeight - 1, x + w - 1, y + lineHeight - 1);
        }
    }
}
