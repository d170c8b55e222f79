package unnamed;

/**
 * Licence activation refused (status 6): the client may no longer be used. Fatal: the program ends.
 * Made by {@link LicenseActivationMessage#createException()}.
 */
public class xuse extends RuntimeException {

    public xuse() {
        super();
    }
}
