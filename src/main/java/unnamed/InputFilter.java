package unnamed;

/**
 * Cleans the text typed into a field: line breaks and other control
 * characters become spaces and the ends are trimmed.
 */
public final class InputFilter {

    private final InputField field;

    public InputFilter(InputField field) {
        this.field = field;
    }

    /** The cleaned text, or null for null. */
    public final String filter(String text) {
        if (text == null) {
            return null;
        }
        StringBuffer out = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            out.append(c < ' ' ? ' ' : c);
        }
        return out.toString().trim();
    }

    public final InputField getField() {
        return field;
    }
}
