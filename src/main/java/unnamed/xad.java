package unnamed;

/**
 * Licence activation refused (status 2): access denied to this client.
 * Made by {@link LicenseActivationMessage#createException()}.
 */
public class xad extends RuntimeException {

    public xad() {
        super();
    }
}
