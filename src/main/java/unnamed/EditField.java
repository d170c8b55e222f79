package unnamed;

/**
 * A labelled text entry of a profile form (see InputField).
 */
public final class EditField extends InputField {

    public EditField(String label, String text, int maxSize, int constraints) {
        super(label, text, maxSize, constraints);
    }
}
