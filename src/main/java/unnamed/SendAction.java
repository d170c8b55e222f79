package unnamed;

import java.util.Date;

public final class SendAction extends FormItem {

    private final PromptMenuItem item;

    public SendAction(PromptMenuItem item) {
        this.item = item;
    }

    // Create friend event record and send notification
    public final void onActivate() {
        // New id for the event record
        Guid guid = MidletApp.getInstance().getRegistry().createRandomHash();
        // Each send creates a new kind-60 record under a fresh random id.
        FriendEntry entry = (FriendEntry) SyncRecord.getStore().create((byte) 60, guid);

        // Set friend event details
        entry.setKind((byte) 7);
        FriendList list = MidletApp.getInstance().getDataStore().getFriendList();
        entry.setFriendList(list);
        entry.setContact(PromptMenuItem.getContact(item));
        entry.setStatus(PromptMenuItem.getStatus(item));
        entry.setOutgoing(true);
        entry.setDate(new Date(CacheRecord.currentTime()));

        // Update contact status
        PromptMenuItem.getContact(item).setStatus(PromptMenuItem.getStatus(item));

        // Get list records
        SyncRecord mainList = MidletApp.getInstance().getDataStore().getFriendList().getContacts();

        // Contacts in state 8 or 7 go through a batch action
        if (PromptMenuItem.getContact(item).getStatus() == 8 || PromptMenuItem.getContact(item).getStatus() == 7) {
            // Reached because the contact just took the prompt's status, so this tests that
            // status; any status other than 8 or 7 goes through AddItemTask instead.
            ItemBatchAction action = new ItemBatchAction(
                MidletApp.getInstance().getDataStore().getFriendList().getContacts(), PromptMenuItem.getContact(item), false);
            MidletApp.getInstance().getTaskQueue().enqueue(action);
        } else {
            AddItemTask task = new AddItemTask(
                MidletApp.getInstance().getDataStore().getFriendList().getContacts(),
                PromptMenuItem.getContact(item));
            MidletApp.getInstance().getTaskQueue().enqueue(task);
        }

        // Notify list change listeners
        mainList.onChange(mainList, (byte) 2, PromptMenuItem.getContact(item));

        // Queue friend event for sending
        MessageFolder eventList = MidletApp.getInstance().getDataStore().getFriendList().getEvents();
        ItemBatchAction sendAction = new ItemBatchAction(eventList, entry, true);

        // Sync job run after the event is queued
        SyncJob loader = MidletApp.getInstance().getLoaderChain();
        // The event folder's sync state is set before the send action is queued.
        eventList.setSyncState((byte) 10);

        // Queue with delay (1000ms)
        MidletApp.getInstance().getTaskQueue().enqueue(sendAction);
        // The loader is queued after the send action, with a 1000 ms delay.
        MidletApp.getInstance().getTaskQueue().enqueueDelayed(loader, 1000L);

        // Notify parent listener
        MidletApp.getInstance().getParentListener().onAction(
            PromptMenuItem.getCallback(item),
            PromptMenuItem.getDialog(item));
    }
}
