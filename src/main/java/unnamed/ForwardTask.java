/*
 * Urgent task of rank 5 that fetches the source log through the registry and then appends each of
 * its entries to the target log in order.
 */
package unnamed;

public final class ForwardTask extends MessageHandler
{
    private EventLog target;
    private EventLog source;

    public ForwardTask(final EventLog target, final EventLog source, final int n)
    {
        super();
        this.target = target;
        this.setRank(5);
        this.source = source;
    }

    public final void runTask()
    {
        if (this.target != null)
        {
            // Any exception ends the copy quietly and keeps the entries already added; each entry
            // must be a ScheduledEvent.
            try
            {
                MidletApp.getInstance().getRegistry().fetchResource(this.source);
                for (int i = 0; i < this.source.getSize(); ++i)
                {
                    final ScheduledEvent scheduledEvent = (ScheduledEvent) this.source.getItem(i);
                    this.target.addItem(scheduledEvent);
                }
            }
            catch (Exception ex)
            {
            }
        }
    }

    public final Short getId()
    {
        return Codes.FORWARD_TASK;
    }

    public final boolean isUrgent()
    {
        return true;
    }
}
