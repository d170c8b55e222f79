package unnamed;

public final class SendTask extends RegistrationTask {
}
