/*
 * A form row that confirms an edit made in its menu entry's view. When the view's URL check
 * passes, a non-leaf entry shows a non-modal info alert and queues a TrackSetUpdateTask built from
 * the edited title, track GUID, parent item and entry. A leaf entry instead lays out the view's
 * columns and opens the parent item from this row's screen. The same leaf test picks the command
 * key.
 */
package unnamed;

import javax.microedition.lcdui.AlertType;

public final class ConfirmItem extends FormItem {

    /**
     * The menu entry that onActivate and getCommandKey read. The constructor sets it and it never
     * changes.
     */
    private final MenuEntryItem context;

    public ConfirmItem(MenuEntryItem ctx) {
        super(MidletApp.getInstance().getConfig().getString((short) 161),
                MidletApp.getInstance().getConfig().getString((short) 161),
                8, 0, (byte) 0);
        context = ctx;
    }

    public final String getLabel() {
        // The label shows only while config flag 64 is on. Otherwise this returns null.
        if (MidletApp.getInstance().getConfig().isFlagEnabled((short) 64)) {
            return MidletApp.getInstance().getConfig().getString((short) 222);
        }
        return null;
    }

    public final void onActivate() {
        // Nothing happens when the view's URL check fails.
        if (context.view.checkUrl()) {
            if (!context.data.isLeaf()) {
                Alert2 alert = new Alert2("",
                        MidletApp.getInstance().getConfig().getString((short) 95),
                        null, AlertType.INFO);
                alert.setModal(false);
                alert.setAutoDismiss(false);
                MidletApp.getInstance().getCommands().showAlert(alert);
                scheduleTask(new TrackSetUpdateTask(context.view.getEditedTitle(),
                        context.view.getTrackGuid(), context.parentItem,
                        context));
                return;
            }
            context.view.layoutColumns();
            MidletApp.getInstance().getParentListener()
                    .handle(context.parentItem, getScreen());
        }
    }

    public final Short getCommandKey() {
        Short key = PROFILE_SAVE;
        // For example, a non-leaf entry gives PROFILE_SAVE_SENT and a leaf gives PROFILE_SAVE.
        if (!context.data.isLeaf()) {
            key = PROFILE_SAVE_SENT;
        }
        return key;
    }
}
