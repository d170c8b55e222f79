package unnamed;

/**
 * What the client tells the server about itself and the phone it runs on: the client's
 * guid and version, the registration keys, the session token the server issued, and the
 * phone's details, which subclasses read from the platform.
 */
public abstract class ClientInfo {

    private Guid clientGuid;
    private boolean active;
    private int version;
    private Guid registrationKey3;
    private Guid registrationKey4;
    private int status;
    private String token;
    private String platform;
    private boolean initialized;

    /** Returns the session key the token decodes to, or null. */
    public abstract String getSessionKey();

    /** Returns the guid of the phone. */
    public abstract Guid getDeviceGuid();

    public abstract String getPlatformName();

    public abstract String getDeviceModel();

    public abstract String getFirmwareVersion();

    public abstract String getManufacturer();

    public abstract String getCarrier();

    public abstract String getDisplayName();

    public abstract String getBuildId();

    public abstract String getSerialNumber();

    public abstract String getDeviceFamily();

    /**
     * Reads the phone's details once: the platform name stands in for a platform the
     * JAD did not give.
     */
    public final void initialize() {
        if (!initialized) {
            if (platform == null) {
                platform = getPlatformName();
            }
            initialized = true;
        }
    }

    public final void setClientGuid(Guid clientGuid) {
        this.clientGuid = clientGuid;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final void setVersion(int version) {
        this.version = version;
    }

    public final void setRegistrationKey3(Guid key) {
        this.registrationKey3 = key;
    }

    public final void setRegistrationKey4(Guid key) {
        this.registrationKey4 = key;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    /** Whether the server issued a session token. */
    public final boolean hasToken() {
        return token != null;
    }

    /** Returns the encrypted session token as the server sent it. */
    public final String getEncodedToken() {
        return token;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setPlatform(String platform) {
        this.platform = platform;
    }
}
