/*
 * Task of rank 10 that puts one record at the head of a list and drops entries from the end until
 * the list is no larger than maxSize.
 */
package unnamed;

public final class TrimListTask extends MessageHandler
{
    private ItemList4 list;
    private SyncRecord item;
    private int position;
    private int maxSize;

    public TrimListTask(final ItemList4 list, final SyncRecord item, final int n, final int maxSize, final boolean b)
    {
        super();
        this.list = list;
        this.item = item;
        this.position = 0;
        this.maxSize = maxSize;
        this.setRank(10);
    }

    public final void runTask()
    {
        this.dispatch(this.list);
        synchronized (this.list.getLock())
        {
            this.list.insertAt(this.item, this.position);
            // A negative maxSize keeps every entry. With maxSize 3 and 3 entries, the insert is
            // followed by removal of the last entry; with maxSize 0 the list is emptied, the new
            // record included.
            if (this.maxSize >= 0)
            {
                while (this.list.getSize() > maxSize)
                {
                    this.list.removeAt(this.list.getSize() - 1, true);
                }
            }
            this.list.notifyChange(this.list, (byte) 1, null);
        }
        this.list.flush();
        this.list.commit();
    }
}
