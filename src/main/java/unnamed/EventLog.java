/*
 * Keeps a list of log records and filters each addition: it drops records below the level
 * threshold held in AppSettings.qualityMode and records of type 0. When a cap is set, the oldest
 * records are evicted first to make room. Events come in through logEvent or logEventWithData,
 * which wrap them in ScheduledEvent. They can optionally carry heap figures, and each accepted
 * record updates the last-modified time. The copying constructor fills a log from another one,
 * taking records by type in a fixed priority.
 */
package unnamed;

import java.util.Vector;

/**
 * Queue of logged events, filtered by level and optionally capped at a maximum size.
 */
public class EventLog
		extends PutRequest 
        implements Handler
{

    private Choice listener2 = null;
    private int maxSize = -1;
    public boolean debugMemory = false;
    
    public EventLog(PutRequest source, int limit) 
    {    
        this();
        LevelStamp[] stamps;

        if ((stamps = (LevelStamp[]) source.toArray()) != null) {
            int infoLvl;
            // Fills the limit by type priority: 10 first, then 5, then 1. Each pass gets the limit
            // minus what the earlier passes took. With a limit of 20, eight type-10 and five
            // type-5 records leave 7 places for type 1. A negative limit stays negative, so
            // nothing is capped.
            infoLvl = limit - addMatching(stamps, limit, (byte) 10);
            addMatching(stamps, infoLvl - addMatching(stamps, infoLvl, (byte) 5), (byte) 1);
        }
    }
    private int addMatching(LevelStamp[] stamps, int limit, byte level) 
    {
        int count  = 0;
        int length;
        EventRecord record;
        // Runs under the list's lock and counts only records that match the type, not the ones
        // skipped. Each match still goes through addItem, so the level filter and the cap can drop
        // it.
        synchronized(getLock()) {
            if (stamps != null) {
                length = stamps.length;
                for (int i = 0; (limit < 0 || count < limit) && i < length; i++) {
                    record = stamps[i];
                    if (level == (record.getType())) {
                        addItem(record);
                        count++;
                    }
                }
            }
        }
        return count;
    }

    public EventLog() {}
    
    public EventLog(int indexStart)
    {
        super(indexStart);
        setItems(new Vector());
    }

    public int snapshot() {
        // The minimum level that addItem and logEvent accept; it is read from a static field, so
        // every log shares it.
        return AppSettings.qualityMode;
    }

    public final void addItem(
        SyncRecord synchronizable)
    {
        LevelStamp log;
        log = (LevelStamp) synchronizable;
        // Records whose level is below the threshold are dropped before the type check.
        if (snapshot() > (log.getLevel())) {
            return;
        }
        if (log.getType() == (byte) 0)
        {
            return;
        }
        if (maxSize > 0)
        {
            // Evicts from index 0 until one slot is free. For example, with a cap of 3 and 3
            // stored records, one is removed and the new record becomes the third.
            while (getSize() > (maxSize - 1))    
            {
                removeAt(0, true);
            }    
        }
        // Adds only when there is no cap (-1) or there is room. A cap of 0, or a negative cap
        // other than -1, makes this fail, so nothing is added.
        if ((maxSize != -1 && getSize() < maxSize) || maxSize == -1) {
            super.addItem(synchronizable);
            setLastModified(CacheRecord.now());
        }
    }

    public final void handle(
        Choice choice,
        MenuScreen screen)
    {
        // Only a null choice acts: it clears the canvas's current screen. Any other choice is
        // ignored.
        if (choice == null)
        {
            MainCanvas canvas = MenuScreen.getCanvas();
            canvas.switchScreen((MenuScreen) null);
        }
    }


    private Object[][] memoryParams(int level) 
    {
        Object[][] param = null;
        // Heap figures are attached only in debug-memory mode and at level 1 or below; they are
        // divided by 1000, so 524288 bytes becomes 524. In every other case null is returned and
        // passed on to mergeProperties.
        if (debugMemory && level <= 1) {            
            param = new Object[][] {
                {Codes.FREE_MEMORY, new Integer((int)(java.lang.Runtime.getRuntime().freeMemory()/1000))},
                {Codes.TOTAL_MEMORY, new Integer((int)(java.lang.Runtime.getRuntime().totalMemory()/1000))},
            };
        }
        return param;
    }
    
    public final void logEvent(Codes ev) 
    {
        ScheduledEvent event;

        if (ev != null) {
 
            // Checks the configured minimum level (default 0) and the enabled flag (default 1) for
            // the event's command key; either check can drop the event before it is wrapped.
            if (snapshot() > MidletApp.getInstance().getConfig().getMinLevel(ev.getCommandKey(),0)) {
                return;
            }
            if (MidletApp.getInstance().getConfig().getEnabled(ev.getCommandKey(),1) == 0) {
                return;
            }
            event = new ScheduledEvent(ev);
            event.mergeProperties(memoryParams(snapshot()));
            addItem(event);
        }
    }

    /** Same as {@link #logEvent(Codes)}. */
    public final void enqueue(Codes ev)
    {
        logEvent(ev);
    }

    public final void logEventWithData(Short ev, Object[][] data) 
    {
        ScheduledEvent event;
        if (ev != null) {
            // Unlike logEvent, this skips the per-key level and enabled checks; only addItem's
            // filter applies.
            event = new ScheduledEvent(ev, data);
            event.mergeProperties(memoryParams(snapshot()));
            addItem(event);
        }
    }

    public final byte getSyncState()
    {
        // Returns 1 when the data store has no session and 2 when it has one.
        if (MidletApp.getInstance().getDataStore().getSession() == null) {
            return (byte) 1;
        } else {
            return (byte) 2;
        }
    }
  
    public final void setMaxSize(int size)
    {
        maxSize = size;
    }
    
    public String getDataName()
    {
        return "109";
    }
}
