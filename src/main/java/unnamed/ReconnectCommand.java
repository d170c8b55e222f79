/*
 * Form item that, when activated, checks the help screen's inner view and, if it validates, shows
 * a non-modal, non-fullscreen info alert and schedules a ContactSubmitTask built from that view's
 * values, the screen's mode and its parent screen; a failed validation does nothing.
 */
package unnamed;

import javax.microedition.lcdui.AlertType;

public final class ReconnectCommand extends FormItem {
    private final HelpScreen view;

    public ReconnectCommand(final HelpScreen view) {
        super(MidletApp.getInstance().getConfig().getString((short) 161), MidletApp.getInstance().getConfig().getString((short) 161), 8,
                0,
                (byte) 0);
        this.view = view;
    }

    public final String getLabel() {
        return MidletApp.getInstance().getConfig().getString((short) 222);
    }

    public final void onActivate() {
        if (this.view.view.validate()) {
            Alert2 alert = new Alert2("", MidletApp.getInstance().getConfig().getString((short) 379), null, AlertType.INFO);
            alert.setModal(false);
            alert.setFullScreen(false);
            MidletApp.getInstance().getCommands().show(alert);

            scheduleTask(new ContactSubmitTask(view.view.getPrimaryValue(), view.view.getDisplayValue(), HelpScreen.getMode(view), this.view.parentScreen, this.view));
        }
    }
}
