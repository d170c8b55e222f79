package unnamed;

public abstract class LicenseKey extends LicenseActivationMessage {
}
