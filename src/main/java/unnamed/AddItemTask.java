package unnamed;

public final class AddItemTask extends MessageHandler
{
    private ItemList4 list;
    private SyncRecord item3;
    private int index;
    private boolean addAtEnd = true;
    private boolean flush = true;

    public AddItemTask(final ItemList4 itemList4, final SyncRecord syncRecord)
    {
        this(itemList4, syncRecord, true, true);
    }

    private AddItemTask(final ItemList4 list, final SyncRecord item3, final boolean addAtEnd, final boolean flush)
    {
        super();
        this.list = list;
        this.item3 = item3;
        this.setRank(10);
        this.addAtEnd = true;
        this.flush = true;
    }

    public AddItemTask(final ItemList4 list, final int index)
    {
        this.list = list;
        this.index = index;
        this.setRank(10);
    }

    public final void runTask()
    {
        this.dispatch(this.list);
        if (this.item3 != null)
        {
            if (this.addAtEnd)
            {
                this.list.removeMatching(this.item3);
            }
            else
            {
                this.list.removeItem(this.item3);
            }
        }
        else
        {
            this.list.removeAt(this.index, true);
        }
        this.list.notifyChange(this.list, (byte) 3, this.item3);
        if (this.flush)
        {
            this.list.flush();
        }
    }
}
