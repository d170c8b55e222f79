package unnamed;

import java.util.Date;

/**
 * Creates an outgoing entry for the selected member, shows a confirmation
 * dialog and queues the entry for sending.
 */
public final class SendMessageTask extends FormItem {

    public final void onActivate2() {
        if (MemberScreen.getMember(this.owner).a_11()) {
            Guid ownerGuid = MidletApp.getInstance().getRegistry().a();
            FriendEntry entry = (FriendEntry) SyncRecord.getStore().a((byte) 0x3c, ownerGuid);
            entry.a(MidletApp.getInstance().getDataStore().a_15());
            entry.a_3((byte) 0x05);
            entry.b((byte) 0x07);
            String otherName = MemberScreen.getMember(this.owner).a_12();
            String otherMsisdn = MemberScreen.getMember(this.owner).b_5();
            entry.setFriendName(otherName);
            entry.setFriendMsisdn(otherMsisdn);
            MidletApp.getInstance().getConfig().a("otherMemberName", otherName);
            MidletApp.getInstance().getConfig().a("memberMsisdn", otherMsisdn);
            MemberScreen.getMember(this.owner);
            entry.a((String) null);
            entry.a(new Date(CacheRecord.now()));
            entry.b(true);
            AlertDialog dialog = new AlertDialog(this.owner.b_8(), this.owner.a_18());
            MidletApp.getInstance().getCommands().b(  dialog);
            MessageFolder folder = MidletApp.getInstance().getDataStore().a_15().a_25();
            ItemBatchAction task = new ItemBatchAction(folder, entry, true);
            MidletApp.getInstance().getTaskQueue().a(  task);
            SyncJob refresh = MidletApp.getInstance().getLoaderChain();
            folder.g((byte) 0x0a);
            MidletApp.getInstance().getTaskQueue().b(  refresh, 1000L);
        }
    }

    public SendMessageTask(MemberScreen owner) {
        super(MidletApp.getInstance().getConfig().b((short) 0x0074),
                1, 0);
        this.owner = owner;
    }

    private final MemberScreen owner;

}
