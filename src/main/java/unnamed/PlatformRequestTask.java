/*
 * Hands a URL to the platform through MIDlet.platformRequest. Before the request, a relative URL
 * is resolved and its variables are translated, and sound is muted when flag 90 is set. Afterwards
 * the app is destroyed if the platform needs the MIDlet to exit or an exit is forced. Any callback
 * choice is then passed to the parent listener.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;

public final class PlatformRequestTask extends FormItem {

    private String url;
    private boolean forceLaunch;
    private MidletApp app;
    /**
     * Optional; when it is null, nothing follows the request.
     */
    private Choice callback;

    public PlatformRequestTask(String url, boolean forceLaunch, MidletApp app) {
        this.url = url;
        this.forceLaunch = forceLaunch;
        this.app = app;
    }

    public final void onActivate() {
        this.url = resolve(this.url);
        boolean restoreSound = false;
        try {
            // restoreSound is set only when sound was muted here, so the finally block never turns
            // on sound this method did not turn off.
            if (MidletApp.getInstance().getConfig().getBooleanFlag((short) 90) && MidletApp.getInstance().getCommands() != null) {
                MainCanvas.setSoundEnabled(false);
                restoreSound = true;
            }
            // The URL is recorded only when a "run" entry already exists.
            if (MidletApp.getInstance().getStringCache() != null && MidletApp.getInstance().getStringCache().hasEntry("PlatformRequestCommand", "run")) {
                MidletApp.getInstance().getStringCache().putEntry("PlatformRequestCommand", "run", this.url);
            }
            boolean result = MidletApp.getInstance().getMidlet().platformRequest(this.url);
            // platformRequest returns true when the MIDlet must exit before the platform can serve
            // the request. forceLaunch or flag 80 also cause the exit.
            if (result || this.forceLaunch || MidletApp.getInstance().getConfig().getBooleanFlag((short) 80)) {
                this.app.destroyApp();
            }
        } catch (ConnectionNotFoundException e) {
            // the platform can't open the URL: its error screen
            MidletApp.getInstance().onError(e);
        } finally {
            // Sound is restored only if it was muted here and the commands are still present.
            if (restoreSound && MidletApp.getInstance().getCommands() != null) {
                MainCanvas.setSoundEnabled(true);
            }
        }
        // Runs after a successful request and after a ConnectionNotFoundException alike, and
        // passes the current screen along.
        if (this.callback != null) {
            Handler parentListener = MidletApp.getInstance().getParentListener();
            Choice action = this.callback;
            parentListener.handle(action, MainCanvas.getCurrentScreen());
        }
    }

    /**
     * A path of the service's pages (help, terms, client download) is put on the base of the
     * service's links of kind 2, else on the server URL (message 288); the variables are filled in.
     */
    private static String resolve(String url) {
        AppSettings config = MidletApp.getInstance().getConfig();
        // A URL without "://" is treated as relative. For example, "help" with no link of kind 2
        // becomes message 288 followed by "help".
        if (url != null && url.indexOf("://") < 0) {
            ItemList5 links = MidletApp.getInstance().getResourceLoader();
            String linked = links == null ? null : links.resolveResource(url, (byte) 2);
            url = linked != null ? linked : config.getMessage((short) 288) + url;
        }
        Guid user = MidletApp.getInstance().getCurrentUser();
        if (user != null) {
            // Set before translate so the user's GUID can be filled in; with no current user the
            // property is not updated.
            config.putProperty("customer.guid", user.toHexString());
        }
        return config.translate(url);
    }

    public final void setCallback(Choice callback) {
        this.callback = callback;
    }
}
