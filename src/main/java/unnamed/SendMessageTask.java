/*
 * onActivate does its work only when the owner's member form validates. It records the member's
 * name and number on the entry and in config, and shows the confirmation dialog before queueing
 * the send. After queueing, it sets the folder's sync state to 10 and schedules the loader chain
 * to run 1000 ms later.
 */
package unnamed;

import java.util.Date;

/**
 * Creates an outgoing entry for the selected member, shows a confirmation
 * dialog and queues the entry for sending.
 */
public final class SendMessageTask extends FormItem {

    public final void onActivate() {
        if (MemberScreen.getMember(this.owner).validate()) {
            // A fresh random hash identifies the new record of type 0x3c.
            Guid ownerGuid = MidletApp.getInstance().getRegistry().createRandomHash();
            FriendEntry entry = (FriendEntry) SyncRecord.getStore().create((byte) 0x3c, ownerGuid);
            entry.setFriendList(MidletApp.getInstance().getDataStore().getFriendList());
            entry.setStatus((byte) 0x05);
            // Kind 7 is the value FetchTask skips when it merges mails returned by the server.
            entry.setKind((byte) 0x07);
            String otherName = MemberScreen.getMember(this.owner).getNameText();
            String otherMsisdn = MemberScreen.getMember(this.owner).getMsisdnText();
            entry.setFriendName(otherName);
            entry.setFriendMsisdn(otherMsisdn);
            // The name and number are also kept in config under these keys.
            MidletApp.getInstance().getConfig().put("otherMemberName", otherName);
            MidletApp.getInstance().getConfig().put("memberMsisdn", otherMsisdn);
            MemberScreen.getMember(this.owner);
            entry.setBody((String) null);
            entry.setDate(new Date(CacheRecord.now()));
            entry.setOutgoing(true);
            AlertDialog dialog = new AlertDialog(this.owner.getConfirmText(), this.owner.getView());
            MidletApp.getInstance().getCommands().show(dialog);
            MessageFolder folder = MidletApp.getInstance().getDataStore().getFriendList().getEvents();
            ItemBatchAction task = new ItemBatchAction(folder, entry, true);
            MidletApp.getInstance().getTaskQueue().enqueue(task);
            SyncJob refresh = MidletApp.getInstance().getLoaderChain();
            // The folder's sync state is set to 10 before the loader chain is scheduled to run
            // 1000 ms later.
            folder.setSyncState((byte) 0x0a);
            MidletApp.getInstance().getTaskQueue().enqueueDelayed(refresh, 1000L);
        }
    }

    public SendMessageTask(MemberScreen owner) {
        // The command label is config string 0x0074.
        super(MidletApp.getInstance().getConfig().getString((short) 0x0074),
                1, 0);
        this.owner = owner;
    }

    private final MemberScreen owner;

}
