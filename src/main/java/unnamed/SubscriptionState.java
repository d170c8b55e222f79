package unnamed;

/**
 * What a subscription command acts on: the member's order and the mode of the command
 * (1 subscribes, 2 ends the subscription).
 */
public final class SubscriptionState {

    private final OrderRef plan;
    private final int mode;

    public SubscriptionState(OrderRef plan, int mode) {
        this.plan = plan;
        this.mode = mode;
    }

    /** Returns the order of the given state. */
    static OrderRef getPlan(SubscriptionState state) {
        return state.plan;
    }

    /** Returns the mode of the given state. */
    static int getMode(SubscriptionState state) {
        return state.mode;
    }
}
