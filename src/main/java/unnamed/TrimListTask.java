package unnamed;

public final class TrimListTask extends MessageHandler
{
    private ItemList4 list;
    private SyncRecord item4;
    private int position;
    private int maxSize;

    public TrimListTask(final ItemList4 itemList4, final SyncRecord syncRecord, final int n, final int n2, final boolean b)
    {
        super();
        this.list = itemList4;
        this.item4 = syncRecord;
        this.position = 0;
        this.maxSize = n2;
        this.setRank(10);
    }

    public final void runTask()
    {
        this.dispatch(this.list);
        synchronized (this.list.getLock())
        {
            this.list.insertAt(this.item4, this.position);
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
