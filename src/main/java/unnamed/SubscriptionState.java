package unnamed;

public final class SubscriptionState {
}
