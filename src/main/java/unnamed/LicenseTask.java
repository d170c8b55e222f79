package unnamed;

public final class LicenseTask extends Action {
}
