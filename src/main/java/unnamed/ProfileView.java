package unnamed;

public final class ProfileView extends Action {
}
