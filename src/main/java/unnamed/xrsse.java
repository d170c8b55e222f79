package unnamed;

import java.io.IOException;

/**
 * Thrown when the platform denies access to a record store (a
 * SecurityException from RMS).
 */
public class xrsse extends IOException {

    /** Makes the exception with its message. */
    public xrsse(String message) {
        super(message);
    }
}
