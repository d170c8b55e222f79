package unnamed;

/**
 * An action that needs the member's profile: when the member has none yet, the
 * application's notice runs it (see MidletApp.saveScreen) and it opens the member's own
 * profile so the member can set it up.
 */
public class ContactAction extends Action {

    public void onActivate() {
        Profile profile = MidletApp.getInstance().getDataStore().getCurrentProfile();
        if (profile != null) {
            MidletApp.getInstance().handle(new SettingsScreen(profile), getScreen());
        }
    }
}
