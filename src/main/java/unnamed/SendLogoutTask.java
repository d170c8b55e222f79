package unnamed;

public final class SendLogoutTask extends RegistrationTask {
}
