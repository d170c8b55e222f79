package unnamed;

import java.io.UTFDataFormatException;

/**
 * Thrown when data doesn't start with a record header (not in the record
 * format, or in a format version this client doesn't know).
 */
public class xudf extends UTFDataFormatException {

    /** Makes the exception with its message. */
    public xudf(String message) {
        super(message);
    }
}
