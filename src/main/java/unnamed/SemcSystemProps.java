package unnamed;

/**
 * The phone's own system properties of its networks (Sony Ericsson's names), in the members that
 * {@link SystemInfo} and {@link SystemProps} read as the home and the current network codes
 * (AppController.createBuilder made a subclass of SystemProps from the first).
 */
public final class SemcSystemProps extends SystemProps {

    /** @return the home network code (MNC) */
    public String getUserAgent() {
        return System.getProperty("com.sonyericsson.net.mnc");
    }

    /** @return the home country code (MCC) */
    public String getDeviceId() {
        return System.getProperty("com.sonyericsson.net.mcc");
    }

    /** @return the current network code (MNC) */
    public String getLocale() {
        return System.getProperty("com.sonyericsson.net.cmnc");
    }

    /** @return the current country code (MCC) */
    public String getPlatformName() {
        return System.getProperty("com.sonyericsson.net.cmcc");
    }
}
