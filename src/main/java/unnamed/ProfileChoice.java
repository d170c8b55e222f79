package unnamed;

public final class ProfileChoice extends Choice {
}
