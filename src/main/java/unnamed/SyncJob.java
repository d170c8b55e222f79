/*
 * Task that uploads records with pending changes and then runs up to two chained page tasks.
 * runTask prepares every record, then syncs, one request each, every exportable record and every
 * exportable child of an ItemList4 that has pending changes. It finally runs the next task and
 * then the previous task, each under its own event id and options. getRank lets the most urgent
 * record, child or previous task raise the job's rank, and getCurrentRecord exposes the record
 * whose request is running.
 */
package unnamed;

import java.io.InputStream;
import java.io.InterruptedIOException;

public class SyncJob extends RequestTask
{
    private SyncRecord[] items;
    private PageTask previousTask;
    private PageTask nextTask;
    /**
     * Parses the response bodies; one parser is shared by all records of this job.
     */
    private MessageFactory responseParser = new MessageFactory(false);
    /**
     * True from the linking of a response until that record's cleanup; cleared on both success and
     * failure.
     */
    private volatile boolean syncing = false;
    private SyncRecord currentRecord;

    public SyncJob(SyncRecord[] records, int priority)
    {
        super(records);
        this.items = records;
        setPriority(priority);
    }

    public void runTask()
    {
        setEvent(Codes.SYNC_OBJECTS);
        if (items != null)
        {
            final SyncRecord[] array = items;
            // The first pass prepares every record and reads each list's children before any
            // request is sent.
            for (int i = 0; i < array.length; ++i)
            {
                prepare(array[i]);
                if (array[i] instanceof ItemList4)
                {
                    final ItemList4 list = (ItemList4) array[i];
                    list.toArray();
                }
            }
            for (int j = 0; j < array.length; ++j)
            {
                final SyncRecord syncRecord;
                // A list's children are checked whether or not the list itself was sent, provided
                // the list is an ExportableItem.
                if ((syncRecord = array[j]) instanceof ExportableItem)
                {
                    if (((ExportableItem) syncRecord).isExportable())
                    {
                        if (syncRecord.hasPendingChanges())
                        {
                            syncOne(syncRecord);
                        }
                    }
                    if (syncRecord instanceof ItemList4)
                    {
                        final SyncRecord[] children;
                        if ((children = ((ItemList4) syncRecord).toArray()) != null)
                        {
                            for (int k = 0; k < children.length; ++k)
                            {
                                final SyncRecord child;
                                if ((child = children[k]) instanceof ExportableItem)
                                {
                                    final ExportableItem exportableItem = (ExportableItem) child;
                                    System.out.println();
                                    if (exportableItem.isExportable() && child.hasPendingChanges())
                                    {
                                        syncOne(child);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The next task runs before the previous one, and each first replaces this job's event id
        // and options.
        if (nextTask != null)
        {
            setEvent(nextTask.getId());
            setOptions(nextTask.getOptions());
            nextTask.runTask();
        }
        if (previousTask != null)
        {
            setEvent(previousTask.getId());
            setOptions(previousTask.getOptions());
            previousTask.runTask();
        }
    }

    /**
     * Returns the highest of the base rank, the sync priority of every record and list child, and
     * the previous task's rank; the next task does not count. A base rank of 5 with a child at
     * priority 8 gives 8.
     */
    public final int getRank()
    {
        int n = super.getRank();
        final SyncRecord[] array = items;
        for (int i = 0; i < array.length; ++i)
        {
            n = Math.max(n, array[i].getSyncPriority());
            final SyncRecord[] children;
            if (array[i] instanceof ItemList4)
            {
                final ItemList4 list = (ItemList4) array[i];
                if ((children = list.toArray()) != null)
                {
                    for (int j = 0; j < children.length; ++j)
                    {
                        n = Math.max(n, children[j].getSyncPriority());
                    }
                }
            }
        }
        if (previousTask != null)
        {
            n = Math.max(n, previousTask.getRank());
        }
        return n;
    }

    /**
     * Sends one record and stores the server's answer. On a cancelled CancellableThread it throws
     * InterruptedIOException before sending anything. A record that was not open is prepared first
     * and afterwards, on success or failure, saved and followed by a queued DelayedTask. The
     * response stream is closed either way, and any throwable is passed on unchanged.
     */
    private void syncOne(final SyncRecord syncRecord)
    {
        try
        {
            final Thread currentThread = Thread.currentThread();
            if (currentThread instanceof CancellableThread)
            {
                final boolean cancelled = ((CancellableThread) currentThread).isCancelled();
                if (cancelled)
                {
                    throw new InterruptedIOException("Object sync cancelled");
                }
            }
            final boolean open = syncRecord.isOpen();
            InputStream openStream = null;
            try
            {
                if (!open)
                {
                    prepare(syncRecord);
                }
                // The record stays in the options while the request runs; the options and the
                // current record are cleared only after a successful response.
                this.setOptions(new Object[][]
                        {
                                {Codes.OPTION_RECORD, syncRecord}
                        });
                final HttpRequest request = MidletApp.getInstance().getRegistry().createRequest(syncRecord);
                final String s = "POST";
                if ("POST".equals(s))
                {
                    request.setMethod("POST");
                    request.setBody(encodeBody(syncRecord));
                }
                else
                {
                    request.setMethod("GET");
                }
                request.setFlags(getRequestFlags());
                this.setCurrentRecord(syncRecord);
                openStream = sendRequest(null, request).openStream();
                responseParser.setTimed(true);
                // The response is parsed with timing on and linked to the record before its sync
                // time and last-modified time are copied over. The record's priority drops to 0 so
                // it no longer raises the rank, and the record is then flushed.
                final SyncRecord message = responseParser.readMessage(openStream);
                MidletApp.getInstance().getRegistry().linkItems(this, syncRecord, message);
                syncing = true;
                syncRecord.setLastSyncTime(message.getLastSyncTime());
                syncRecord.setLastSynchronized(message.getLastModified());
                syncRecord.setSyncPriority((byte) 0);
                syncRecord.flush();
                this.setOptions(null);
                this.setCurrentRecord(null);
            }
            catch (final Throwable t)
            {
                syncing = false;
                if (openStream != null)
                {
                    openStream.close();
                }
                if (!open)
                {
                    syncRecord.onSave();
                    MidletApp.getInstance().getTaskQueue().enqueue(new DelayedTask());
                }
                throw t;
            }
            syncing = false;
            if (openStream != null)
            {
                openStream.close();
            }
            if (!open)
            {
                syncRecord.onSave();
                MidletApp.getInstance().getTaskQueue().enqueue(new DelayedTask());
            }
        }
        catch (final Throwable t)
        {
            throw rethrow(t);
        }
    }

    /**
     * The previous task runs after the next task at the end of runTask, and it also counts toward
     * getRank.
     */
    public final void setPreviousTask(final PageTask previousTask)
    {
        this.previousTask = previousTask;
    }

    public final void setNextTask(final PageTask nextTask)
    {
        this.nextTask = nextTask;
    }

    /**
     * @return the retries of a failed connection for each record sent (setting 18, -1 for none)
     */
    protected byte getRequestFlags()
    {
        return (byte) MidletApp.getInstance().getConfig().getIntProperty((short) 18, -1);
    }

    /**
     * @return the record being sent now, or null
     */
    public final SyncRecord getCurrentRecord()
    {
        return currentRecord;
    }

    private void setCurrentRecord(final SyncRecord record)
    {
        this.currentRecord = record;
    }

    /**
     * The body is the record's bytes for its current sync state; subclasses can override this.
     */
    public byte[] encodeBody(final SyncRecord syncRecord)
    {
        return syncRecord.toBytes(syncRecord.getSyncState());
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
