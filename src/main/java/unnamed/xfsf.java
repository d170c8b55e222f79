package unnamed;

import java.io.IOException;

/**
 * File system full: not enough free space in the music folder for a download.
 */
public class xfsf extends IOException {

    /**
     * @param needed bytes the download needs
     * @param available bytes free for it
     */
    public xfsf(long needed, long available) {
        super("Not enough free space: " + needed + " bytes needed, " + available + " available");
    }
}
