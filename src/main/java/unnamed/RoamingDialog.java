package unnamed;

/**
 * Asked when a task meets a network other than the home network: going on asks whether to
 * allow downloads ({@link DownloadPrompt}), whose consent runs the action that carries the
 * task again; cancelling goes back to where the task came from.
 * With showNetworks the home and the current network (country and network codes) are shown.
 */
public final class RoamingDialog extends AlertDialog {

    /**
     * @param previous     where to go back to when the member cancels
     * @param next         the action that carries the task to run again
     * @param home         the screen the dialog returns to when closed
     * @param showNetworks whether to show the home and current networks
     */
    public RoamingDialog(Action previous, Action next, MenuScreen home, boolean showNetworks) {
        super(MidletApp.getInstance().getConfig().getString((short) 271),
                messageFor(showNetworks), new Consent(home, next));
        setOkLabel(MidletApp.getInstance().getConfig().getString((short) 263));
        setReturnScreen(home);
        if (previous.getLabel() == null || previous.getLabel().length() == 0) {
            previous.setTitle(MidletApp.getInstance().getConfig().getString((short) 11));
        }
        addTask(previous);
    }

    /** Going on: the prompt is made when chosen, from the consent as it is then. */
    private static final class Consent extends FormItem {
        private final MenuScreen home;
        private final FormItem next;

        Consent(MenuScreen home, FormItem next) {
            this.home = home;
            this.next = next;
        }

        public void onActivate() {
            MidletApp.getInstance().getCommands().show(new DownloadPrompt(home, 2, next));
        }
    }

    private static String messageFor(boolean showNetworks) {
        StringBuffer message = new StringBuffer(MidletApp.getInstance().getConfig().getString((short) 272));
        SystemInfo info = MidletApp.getInstance().getSettingsStore();
        if (showNetworks && info != null) {
            message.append("\n").append(info.getHomeMobileCountryCode()).append('-')
                    .append(info.getHomeMobileNetworkCode());
            message.append("\n").append(info.getCurrentMobileCountryCode()).append('-')
                    .append(info.getCurrentMobileNetworkCode());
        }
        return message.toString();
    }
}
