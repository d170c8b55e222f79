package unnamed;

/**
 * A fixed error text used in place of the text of an error mapping.
 */
public class ErrorMessage extends LocalizedMessage {

    public ErrorMessage(String text) {
        super(text);
    }
}
