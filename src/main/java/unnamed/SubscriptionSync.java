package unnamed;

public final class SubscriptionSync extends RegistrationTask {
}
