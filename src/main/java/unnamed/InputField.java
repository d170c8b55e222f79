package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * A text entry line of a form. Selecting it opens the phone's text editor
 * (a TextBox with the field's size and constraints); OK takes the text back.
 * A hint is shown while the field is empty, a validator is told of new text.
 */
public class InputField extends Widget implements CommandListener {

    private final String label;
    private String text;
    private final int maxSize;
    private final int constraints;
    private String hint;
    private FieldValidator validator;
    private InputFilter filter;
    private boolean editable = true;
    private TextBox editor;
    private Command ok;
    private Command cancel;
    private int tapKey;
    private long tapTime;
    private int tapIndex;

    /** A field with a label, a start text, a maximum size and TextField constraints. */
    public InputField(String label, String text, int maxSize, int constraints) {
        this.label = label;
        this.text = text != null && text.length() > maxSize ? text.substring(0, maxSize) : text;
        this.maxSize = maxSize;
        this.constraints = constraints;
    }

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = filter != null ? filter.filter(text) : text;
        if (this.text != null && this.text.length() > maxSize) {
            this.text = this.text.substring(0, maxSize);
        }
        if (validator != null) {
            validator.validate();
        }
        textChanged();
    }

    /** Called after the text changed; subclasses tell their listeners. */
    protected void textChanged() {
    }

    /** The text shown while the field is empty. */
    public final void setHint(String hint) {
        this.hint = hint;
    }

    public final void setValidator(FieldValidator validator) {
        this.validator = validator;
    }

    public final void setFilter(InputFilter filter) {
        this.filter = filter;
    }

    public final void setEditable(boolean editable) {
        this.editable = editable;
    }

    public final boolean isEditable() {
        return editable;
    }

    public final String getLabel() {
        return label;
    }

    public boolean isActive() {
        return editable;
    }

    public int getWidth() {
        int line = owner.getHeight() + 4;
        return label != null && label.length() > 0 ? 2 * line : line;
    }

    public void paint(Graphics g, int x, int y, int width, int height, Graphics2 style) {
        int line = owner.getHeight() + 4;
        if (label != null && label.length() > 0) {
            g.setColor(Resources.getLayoutValue(68));
            owner.drawString(g, label, x + 4, y + 2, Graphics.TOP | Graphics.LEFT);
            y += line;
        }
        g.setColor(0xFFFFFF);
        g.fillRect(x + 2, y, width - 4, line - 2);
        g.setColor(isSelected() ? Resources.getLayoutValue(65) : 0x808080);
        g.drawRect(x + 2, y, width - 5, line - 3);
        String shown = text != null && text.length() > 0 ? text : hint;
        if (shown != null) {
            g.setColor(text != null && text.length() > 0 ? 0 : 0x808080);
            if ((constraints & TextField.PASSWORD) != 0 && shown == text) {
                StringBuffer stars = new StringBuffer();
                for (int i = 0; i < shown.length(); i++) {
                    stars.append('*');
                }
                shown = stars.toString();
            }
            owner.drawString(g, TextWrap.truncate(shown, width - 12, owner), x + 6, y + 2, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Keypad keys type into the field: the characters of the phone's key map (digits only in a
     * number field); the back (clear) key takes the last character off while there is one.
     */
    public boolean isKeyConsumed(int keyCode) {
        return editable && (keyChars(keyCode) != null || keyCode == -10008 && text != null && text.length() > 0);
    }

    /** Multi-tap: presses of one key within a second cycle through its characters, another key adds the next one. */
    public void onKey(int keyCode) {
        String typed = text != null ? text : "";
        if (keyCode == -10008) {
            text = typed.substring(0, typed.length() - 1);
            tapKey = 0;
            if (validator != null) {
                validator.validate();
            }
            return;
        }
        char[] chars = keyChars(keyCode);
        long now = System.currentTimeMillis();
        if (keyCode == tapKey && now - tapTime < 1000L && typed.length() > 0) {
            tapIndex = (tapIndex + 1) % chars.length;
            typed = typed.substring(0, typed.length() - 1);
        } else {
            tapIndex = 0;
        }
        tapKey = keyCode;
        tapTime = now;
        if (typed.length() < maxSize) {
            text = typed + chars[tapIndex];
            if (validator != null) {
                validator.validate();
            }
        }
    }

    private char[] keyChars(int keyCode) {
        int mode = constraints & TextField.CONSTRAINT_MASK;
        Hashtable map = mode == TextField.NUMERIC || mode == TextField.PHONENUMBER ? MenuScreen.display.getOptions() : MenuScreen.display.getKeyMap();
        char[] chars = map != null ? (char[]) map.get(new Integer(keyCode)) : null;
        return chars != null && chars.length > 0 ? chars : null;
    }

    /** Opens the text editor. */
    public void onAction(int action) {
        if (!editable) {
            return;
        }
        editor = new TextBox(label != null ? label : "", text != null ? text : "", maxSize, constraints);
        ok = new Command(MidletApp.getInstance().getConfig().getString((short) 5), Command.OK, 1);
        cancel = new Command(MidletApp.getInstance().getConfig().getString((short) 1), Command.BACK, 2);
        editor.addCommand(ok);
        editor.addCommand(cancel);
        editor.setCommandListener(this);
        Display.getDisplay(MidletApp.getInstance().getMidlet()).setCurrent(editor);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == ok && editor != null) {
            setText(editor.getString());
        }
        editor = null;
        Display.getDisplay(MidletApp.getInstance().getMidlet()).setCurrent(MenuScreen.getCanvas());
        MainCanvas.getCurrentScreen().requestRepaint();
    }
}
