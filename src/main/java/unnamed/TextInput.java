package unnamed;

/**
 * A text entry of a contact form (an e-mail address or a phone number) that tells its listener
 * when the user has entered a text.
 */
public final class TextInput extends InputField {

    private TextInputListener listener;

    /**
     * @param label the label
     * @param text the start text
     * @param maxSize the most characters
     * @param constraints the TextField constraints
     */
    public TextInput(String label, String text, int maxSize, int constraints) {
        super(label, text, maxSize, constraints);
    }

    /** @param listener told when the user has entered a text */
    public final void setListener(TextInputListener listener) {
        this.listener = listener;
    }

    /** Tells the listener about the text the user entered. */
    protected final void textChanged() {
        if (listener != null) {
            listener.textEntered();
        }
    }
}
