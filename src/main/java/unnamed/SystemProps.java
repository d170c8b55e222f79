package unnamed;

public class SystemProps {
	/**
	 * The property name comes from config key 115. Returns null when the key or the property is
	 * missing.
	 */
	public Boolean isDebugProperty() {
        String keyName = MidletApp.getInstance().getConfig().getKeyName((short) 115);
        if (keyName == null) {
            return null;
        }
        String propertyValue = System.getProperty(keyName);
        if (propertyValue == null) {
            return null;
        }
        // Only "true", in any case, gives true.
        return new Boolean("true".equalsIgnoreCase(propertyValue));
    }

    public Boolean isServiceEnabled() {
        String keyName = MidletApp.getInstance().getConfig().getKeyName((short) 116);
        if (keyName == null) {
            return null;
        }
        String propertyValue = System.getProperty(keyName);
        if (propertyValue == null) {
            return null;
        }
        // Any value other than NOSERVICE, in any case, counts as enabled.
        return new Boolean(!"NOSERVICE".equalsIgnoreCase(propertyValue));
    }

    public Boolean isFlagSet() {
        String keyName = MidletApp.getInstance().getConfig().getKeyName((short) 117);
        if (keyName == null) {
            return null;
        } else {
            // A missing property gives false here, not null, because equalsIgnoreCase(null) is
            // false.
            return new Boolean("1".equalsIgnoreCase(System.getProperty(keyName)));
        }
    }

	public static String getSystemSetting() {
        // A null key name makes System.getProperty throw NullPointerException.
        return System.getProperty(MidletApp.getInstance().getConfig().getKeyName((short) 17));
    }

    public String getStringSetting() {
        return System.getProperty(MidletApp.getInstance().getConfig().getKeyName((short) 15));
    }

    /**
     * These getters return null here and can be overridden. The home and current MNC/MCC getters
     * below read through them.
     */
    public String getUserAgent() {
        return null;
    }

    public String getDeviceId() {
        return null;
    }

    public String getLocale() {
        return null;
    }

    public String getPlatformName() {
        return null;
    }

    public String getVersion() {
        return null;
    }

    public String getVendor() {
        return null;
    }

    public final Boolean refreshNetworkFlag() {
        // The flag is set only when readiness is known and false. Otherwise it is cleared.
        if (MidletApp.getInstance().getCachedBuilder().isReady() != null && !MidletApp.getInstance().getCachedBuilder().isReady()) {
            MidletApp.getInstance().getConfig().setNetworkFlag(true);
        } else {
            MidletApp.getInstance().getConfig().setNetworkFlag(false);
        }
        return new Boolean(!MidletApp.getInstance().getConfig().isNetworkEnabled());
    }

    // The names MidpClientConfig and SystemProps.refreshNetworkFlag use for the members above.

    /** @return whether the phone is on its home network, null if it doesn't tell (read only where that is known) */
    public final Boolean isReady() {
        // Reads the same property as isDebugProperty.
        return isDebugProperty();
    }

    /** @return the SIM's subscriber id, if the phone tells it */
    public final String getImsi() {
        return System.getProperty("com.sonyericsson.imsi");
    }

    /** @return the location area code of the cell, if the phone tells it */
    public final String getLac() {
        return System.getProperty("com.sonyericsson.net.lac");
    }

    /** @return the id of the cell, if the phone tells it */
    public final String getCellId() {
        return System.getProperty("com.sonyericsson.net.cellid");
    }

    public final String getHomeMnc() {
        return getUserAgent();
    }

    public final String getHomeMcc() {
        return getDeviceId();
    }

    public final String getCurrentMnc() {
        return getLocale();
    }

    public final String getCurrentMcc() {
        return getPlatformName();
    }
}
