package unnamed;

public final class ProfileItem extends Action {
}
