/*
 * Sends a recommendation message when activated. It builds a mail record from the confirming
 * command's recipients, text and owner item, queues that record for sending, and pushes an alert
 * with a success text. Both the text and the recommendation slot depend on the owner's type, which
 * is tested in the fixed order Track2, ItemImpl2, Track, Artist. The text also depends on whether
 * there is exactly one recipient.
 */
package unnamed;

import java.util.Date;

public final class SendTicketCommand extends FormItem {
    private final ConfirmCommand source;

    public final void onActivate() {
        String successMessage = null;
        // Exactly one recipient selects one group of four config strings and any other count
        // selects the other group; an owner that matches none of the four types leaves
        // successMessage null for the alert.
        if (ConfirmCommand.getItems(this.source).length == 1) {
            if (ConfirmCommand.getOwner(this.source) instanceof Track2) {
                successMessage = MidletApp.getInstance().getConfig().getString((short)132);
            } else if (ConfirmCommand.getOwner(this.source) instanceof ItemImpl2) {
                successMessage = MidletApp.getInstance().getConfig().getString((short)133);
            } else if (ConfirmCommand.getOwner(this.source) instanceof Track) {
                successMessage = MidletApp.getInstance().getConfig().getString((short)135);
            } else if (ConfirmCommand.getOwner(this.source) instanceof Artist) {
                successMessage = MidletApp.getInstance().getConfig().getString((short)134);
            }
        } else if (ConfirmCommand.getOwner(this.source) instanceof Track2) {
            successMessage = MidletApp.getInstance().getConfig().getString((short)136);
        } else if (ConfirmCommand.getOwner(this.source) instanceof ItemImpl2) {
            successMessage = MidletApp.getInstance().getConfig().getString((short)137);
        } else if (ConfirmCommand.getOwner(this.source) instanceof Track) {
            successMessage = MidletApp.getInstance().getConfig().getString((short)139);
        } else if (ConfirmCommand.getOwner(this.source) instanceof Artist) {
            successMessage = MidletApp.getInstance().getConfig().getString((short)138);
        }

        Guid guid = MidletApp.getInstance().getRegistry().createRandomHash();
        // A fresh random GUID keys the new record of type 54, which is created through the shared
        // store.
        MailMessage message = (MailMessage)SyncRecord.getStore().createRecord((byte)54, guid);
        message.setFromCustomer(MidletApp.getInstance().getDataStore().getCurrentProfile());
        byte mailKind = this.source.getKind();
        message.setToCustomers(ConfirmCommand.getItems(this.source));
        message.setKind(mailKind);
        // The sent date and the read date are both taken from CacheRecord.now() when the message
        // is created.
        message.setSentDate(new Date(CacheRecord.now()));
        String messageBody = "";
        // Without an entry field, the body stays the empty string rather than null.
        if (this.source.entry != null) {
            messageBody = this.source.entry.getText();
        }

        message.setBody(messageBody);
        message.setReadDate(new Date(CacheRecord.now()));
        if (ConfirmCommand.getOwner(this.source) instanceof Track2) {
            message.setRecommendTrack((Track2)ConfirmCommand.getOwner(this.source));
        } else if (ConfirmCommand.getOwner(this.source) instanceof ItemImpl2) {
            message.setRecommendPlaylist((ItemImpl2)ConfirmCommand.getOwner(this.source));
        } else if (ConfirmCommand.getOwner(this.source) instanceof Track) {
            message.setRecommendRelease((Track)ConfirmCommand.getOwner(this.source));
        } else if (ConfirmCommand.getOwner(this.source) instanceof Artist) {
            message.setRecommendArtist((Artist)ConfirmCommand.getOwner(this.source));
        }

        MessageBox alerts = MidletApp.getInstance().getDataStore().getCurrentProfile().getAlerts();
        MessageSendTask sendTask = new ItemBatchAction(alerts, message, true);
        // The alerts box state is set before the task is queued, so it is already in place by the
        // time the task can start.
        alerts.setState((byte)10);
        sendTask.setParent(MidletApp.getInstance().getLoaderChain());
        // Registers the send task with this command before the task is queued.
        this.setManager(sendTask);
        MidletApp.getInstance().getTaskQueue().enqueue(sendTask);
        AlertDialog alert = new AlertDialog(successMessage, ConfirmCommand.getNavigation(this.source));
        MidletApp.getInstance().getCommands().push(alert);
    }

    public SendTicketCommand(ConfirmCommand source) {
        super(MidletApp.getInstance().getConfig().getString((short)116), 1, 0);
        this.source = source;
    }
}
