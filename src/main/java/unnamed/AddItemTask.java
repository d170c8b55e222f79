/*
 * Queued task of rank 10 that takes one entry out of an ItemList4, either a given record or the
 * entry at an index, then reports the change and flushes the list. runTask passes the list to
 * dispatch first and removes after, so change code 3 is reported only once the entry is gone.
 */
package unnamed;

public final class AddItemTask extends MessageHandler
{
    private ItemList4 list;
    private SyncRecord item;
    private int index;
    private boolean matchByOwner = true;
    private boolean flush = true;

    public AddItemTask(final ItemList4 list, final SyncRecord item)
    {
        this(list, item, true, true);
    }

    private AddItemTask(final ItemList4 list, final SyncRecord item, final boolean matchByOwner, final boolean flush)
    {
        super();
        this.list = list;
        this.item = item;
        this.setRank(10);
        this.matchByOwner = true;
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
        // A non-null record takes this path; the index constructor leaves item null, so removal
        // goes by index and code 3 is then reported with a null record.
        if (this.item != null)
        {
            if (this.matchByOwner)
            {
                this.list.removeMatching(this.item);
            }
            else
            {
                this.list.removeItem(this.item);
            }
        }
        else
        {
            this.list.removeAt(this.index, true);
        }
        this.list.notifyChange(this.list, (byte) 3, this.item);
        if (this.flush)
        {
            this.list.flush();
        }
    }
}
