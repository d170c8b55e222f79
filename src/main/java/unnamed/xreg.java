package unnamed;

/**
 * Registration failed: licence activation refused with another status; carries
 * the server's message and the record that tells how to show it.
 * Made by {@link LicenseActivationMessage#createException()}.
 */
public class xreg extends RuntimeException {

    private String message;

    private StatusFlags extension;

    public xreg() {
        super();
    }

    /**
     * @param message the server's message
     */
    public final void setMessage(String message) {
        this.message = message;
    }

    /**
     * @param extension how to show the error, or null
     */
    public final void setExtension(StatusFlags extension) {
        this.extension = extension;
    }

    public String getMessage() {
        return message;
    }
}
