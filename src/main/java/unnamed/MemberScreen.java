package unnamed;

public final class MemberScreen extends LookupScreen {
}
