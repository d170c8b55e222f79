package unnamed;

/**
 * The screen where the member writes the text sent with a recommendation; its command
 * sends the recommendation.
 */
final class InputEntry extends LookupScreen {

    private final InputField field;

    /**
     * @param title the screen's title
     * @param send  the command that sends the text
     */
    InputEntry(String title, FormItem send) {
        super(title);
        field = new InputField("", null, 160, 0);
        addItem(field);
        setFocusItem(send);
        addCommand(send);
    }

    /** Returns the text the member wrote, or null. */
    final String getText() {
        return field.getText();
    }
}
