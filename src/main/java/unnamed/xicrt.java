package unnamed;

/**
 * Licence activation refused (status 3): the client's certificate or build is not accepted.
 * Made by {@link LicenseActivationMessage#createException()}.
 */
public class xicrt extends RuntimeException {

    public xicrt() {
        super();
    }
}
