package unnamed;

public final class ForwardTask extends MessageHandler
{
    private EventLog target;
    private EventLog source;

    public ForwardTask(final EventLog eventLog, final EventLog source, final int n)
    {
        super();
        this.target = eventLog;
        this.setRank(5);
        this.source = source;
    }

    public final void runTask()
    {
        if (this.target != null)
        {
            try
            {
                final EventLog eventLog2 = this.source;
                MidletApp.getInstance().getRegistry().fetchResource(eventLog2);
                for (int i = 0; i < eventLog2.getSize(); ++i)
                {
                    final ScheduledEvent scheduledEvent = (ScheduledEvent) eventLog2.getItem(i);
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
