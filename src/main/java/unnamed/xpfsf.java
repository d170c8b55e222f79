package unnamed;

/**
 * Phone file system full: not enough free space in the phone's own storage
 * (the client's home folder) for a download.
 */
public class xpfsf extends xfsf {

    /**
     * @param needed bytes the download needs
     * @param available bytes free for it
     */
    public xpfsf(long needed, long available) {
        super(needed, available);
    }
}
