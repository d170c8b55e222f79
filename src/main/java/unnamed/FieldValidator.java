package unnamed;

/**
 * Enables the submit command of a form only while its field holds text.
 */
public final class FieldValidator {

    private final InputField field;
    private final FormItem submit;

    public FieldValidator(InputField field, FormItem submit) {
        this.field = field;
        this.submit = submit;
        validate();
    }

    /** Whether the field holds text that may be sent. */
    public final boolean isValid() {
        String text = field.getText();
        return text != null && text.trim().length() > 0;
    }

    /** Updates the submit command after the text changed. */
    public final void validate() {
        if (submit != null) {
            submit.setEnabled(isValid());
        }
    }
}
