/*
 * A queued task that adds records to a list. Records whose owner already has a matching item are
 * skipped unless overwrite is set. The list is then notified, committed and refreshed. Only a
 * single-record constructor is public.
 */
package unnamed;

public final class ItemBatchAction extends MessageSendTask
{
    private ItemList4 target;

    private SyncRecord[] items;
    private boolean overwrite;

    
    
    private ItemBatchAction(ItemList4 target, SyncRecord[] items, boolean overwrite)
    {
        this.target = target;
        this.items = items;
        this.overwrite = overwrite;
        setPriority(10);
    }

    
    
    public ItemBatchAction(ItemList4 target, SyncRecord item, boolean overwrite)
    {
        this(target, new SyncRecord[] {item}, overwrite);
    }

    
    
    public final void runTask()
    {
        dispatch(target);
        // The appends and the change notice happen under the list's lock, so other users of the
        // lock never see a half-applied batch.
        synchronized(target.getLock())
        {
            for(int i = 0; i < items.length; i++)
            {
                SyncRecord item;
                // Null entries are skipped.
                if((item = items[i]) == null) continue;
                if(overwrite || !target.hasMatchingItem(item.getOwner()))
                    target.appendItem(item, false);
            }
            target.notifyChange(target, (byte) 1, null);
            target.toArray();
        }
        // Commit and refresh run after the lock is released.
        target.commit();
        target.refresh();
    }
}
