package unnamed;

/**
 * A UI text of the message set: its id (the index it replaces) and its text
 * in the chosen language.
 */
public interface Message {

    /** The id of the text. */
    int getId();

    /** The text in the chosen language. */
    String getText();
}
