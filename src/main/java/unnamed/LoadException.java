package unnamed;

import java.io.IOException;

/**
 * Thrown when a record can't be read back: the data ends early or is not
 * what the record wrote.
 */
public class LoadException extends IOException {

    /** Makes the exception with its message. */
    public LoadException(String message) {
        super(message);
    }
}
