package unnamed;

/**
 * A record from the server that does not belong to this client: its session
 * token or its registration key is not the client's.
 */
public class RegistrationException extends RuntimeException {

    private Guid expectedToken;

    private Guid actualToken;

    private Guid expectedKey;

    private Guid actualKey;

    public RegistrationException() {
        super();
    }

    /** @param token the client's session token */
    public final void setExpectedToken(Guid token) {
        expectedToken = token;
    }

    /** @param token the session token of the record */
    public final void setActualToken(Guid token) {
        actualToken = token;
    }

    /** @param key the client's registration key */
    public final void setExpectedKey(Guid key) {
        expectedKey = key;
    }

    /** @param key the registration key of the record */
    public final void setActualKey(Guid key) {
        actualKey = key;
    }

    public String getMessage() {
        if (expectedKey != null || actualKey != null) {
            return "Registration key " + actualKey + ", expected " + expectedKey;
        }
        return "Session token " + actualToken + ", expected " + expectedToken;
    }
}
