package unnamed;

/**
 * A member's page opened from a message or a link (see ProfileView).
 */
public final class ProfileItem extends ProfileView {

    public ProfileItem(Profile member, byte mode) {
        super(member, mode);
    }
}
