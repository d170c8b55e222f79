package unnamed;

import java.io.IOException;

/**
 * Connection failure: the network or the server could not be reached, or a
 * stream to it broke. The error screens offer a retry for it.
 */
public class xconn extends IOException {

    public xconn() {
        super();
    }

    /**
     * @param message what failed
     */
    public xconn(String message) {
        super(message);
    }
}
