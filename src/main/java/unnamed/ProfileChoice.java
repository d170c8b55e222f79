package unnamed;

/**
 * A member's page opened from a list of members (see ProfileView).
 */
public final class ProfileChoice extends ProfileView {

    public ProfileChoice(Profile member, byte mode) {
        super(member, mode);
    }
}
