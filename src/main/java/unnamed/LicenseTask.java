package unnamed;

/**
 * The OMA DRM rights step of a "getomalicense" link: asks the phone to fetch the rights
 * object for the content the link names (its query: delivery id, content id...) from the
 * service, then goes back to the home screen.
 */
public final class LicenseTask extends Action {

    /** The service's rights object path, relative to the server. */
    private static final String RIGHTS_PATH = "musicstation/omalicense";

    private final MenuScreen home;
    private final String query;

    /**
     * @param home  the screen to show once the request is made
     * @param query the query of the link, passed on to the service, or null
     */
    public LicenseTask(MenuScreen home, String query) {
        super();
        this.home = home;
        this.query = query;
    }

    public final void onActivate() {
        String path = RIGHTS_PATH;
        if (query != null && query.length() > 0) {
            path = new StringBuffer(path).append('?').append(query).toString();
        }
        String url = MidletApp.getInstance().getResourceLoader().resolveResource(path, (byte) 2);
        PlatformRequestTask request = MidletApp.getInstance().openResource(url, false);
        request.setCallback(new Action2(home));
        MidletApp.getInstance().getParentListener().handle(request, home);
    }
}
