package unnamed;

/**
 * Licence activation refused (status 1): the activation request was malformed or incomplete.
 * Made by {@link LicenseActivationMessage#createException()}.
 */
public class xmrq extends RuntimeException {

    public xmrq() {
        super();
    }
}
