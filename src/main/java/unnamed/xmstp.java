package unnamed;

import java.io.IOException;

/**
 * MSTP protocol error: a reply header the client does not understand.
 */
public class xmstp extends IOException {

    /**
     * @param message what is wrong
     * @param line the header line read
     */
    public xmstp(String message, String line) {
        super(message + ": " + line);
    }
}
