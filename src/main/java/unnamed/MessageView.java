package unnamed;

import java.util.Date;

/**
 * Opens a text message of the inbox: shows who sent it and its text, and marks it read.
 */
public final class MessageView extends FormItem {

    private final ItemPresenter row;

    public MessageView(ItemPresenter row) {
        super(row.getSubject(), 8, 0);
        this.row = row;
    }

    public final void onActivate() {
        MailMessage message = row.getItem();
        if (message == null) {
            return;
        }
        if (message.getReadDate() == null) {
            message.setReadDate(new Date(CacheRecord.currentTime()));
            message.onChange(message, (byte) 2, null);
        }
        StringBuffer text = new StringBuffer();
        if (row.getDescription() != null) {
            text.append(row.getDescription()).append('\n');
        }
        if (message.getBody() != null) {
            text.append(message.getBody());
        }
        AlertDialog view = new AlertDialog(row.getSubject(), text.toString(), getScreen());
        MidletApp.getInstance().getCommands().show(view);
    }
}
