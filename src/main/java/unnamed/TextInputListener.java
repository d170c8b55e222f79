package unnamed;

/**
 * Runs a command as soon as the user has entered a text into a field: the form then needs no
 * separate confirm command.
 */
public final class TextInputListener {

    private final TextInput field;
    private final FormItem command;

    /**
     * @param field the field
     * @param command the command to run once the field holds text
     */
    public TextInputListener(TextInput field, FormItem command) {
        this.field = field;
        this.command = command;
    }

    /** Runs the command if the field holds text. */
    public final void textEntered() {
        String text = field.getText();
        if (command != null && text != null && text.trim().length() > 0) {
            MidletApp.getInstance().getParentListener().handle(command, MainCanvas.getActiveScreen());
        }
    }
}
