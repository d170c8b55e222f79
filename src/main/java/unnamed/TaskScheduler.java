package unnamed;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Task Scheduler Singleton.
 * 
 * Runs task in non-ui thread.
 */
public final class TaskScheduler implements Runner {
    private static TaskScheduler instance;

    /**
     * Default priority
     */
    private static int defaultPriority = Thread.MIN_PRIORITY;

    /**
     * the tasks to process.
     */
    private final MinHeap queue;

    /**
     * the task processor.
     */
    private WorkerThread thread;

    /**
     * Parent context
     */
    private MidletApp context;

    private Timer timer;

    /**
     * the queue of the remote timer thread, which runs the background (network) tasks.
     */
    private TaskScheduler remote;

    /**
     * Constructor
     */
    public TaskScheduler(int priority) {
        timer = new Timer();
        wakeEverySecond(timer);
        queue = new MinHeap();
        thread = new WorkerThread(this, queue, priority);
        thread.start();
    }

    /**
     * Schedule a task for immediate processing, and wait for it to finish.
     * 
     * @param t task to schedule
     */
    public final void waitFor(BackgroundTask2 t, long waitTime) {
        TaskScheduler runner = remote != null && t instanceof BackgroundTask && !(t instanceof ItemList2) ? remote : this;
        if (Thread.currentThread() == runner.getThread()) {
            // waited for on the thread that would run it (an audio login during a download): it runs now
            t.execute();
            return;
        }
        try {
            synchronized (t) {
                this.schedule(t);
                if (waitTime > 0) {
                    t.wait(waitTime);
                } else {
                    t.wait();
                }
                if ((t.getState() == 5)
                        && (t.getError() != null))
                    throw t.getError();
                else if (t.getState() != 4)
                    throw new InterruptedException();
            }
        } catch (Throwable thrown) {
            // Rethrows the failure or interruption without declaring it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Schedule an operation for immediate processing at the next available thread.
     * 
     * @param mc1
     *            the operation to perform.
     */
    public final void schedule(BackgroundTask2 mc1) {
        this.scheduleInternal(mc1, System.currentTimeMillis(), 0);
    }

    /**
     * Schedule the execution of a single instance of mc1 after a delay.
     * <p>
     * 
     * @param mc1 the task to run
     * @param l a relative time in the future to execute mc1 at.
     */
    public final void scheduleAfter(BackgroundTask2 mc1, long l) {
        if (l < 0) {
            throw new IllegalArgumentException("Delay[" + l + "]");
        }
        this.scheduleInternal(mc1, System.currentTimeMillis() + l, 0);
    }

    /**
     * Schedules the specified task for repeated <i>fixed-delay execution</i>.
     * 
     * @param mc0 the task to run
     * @param delay delay in milliseconds before task is to be executed.
     * @param rate time in milliseconds between successive task executions.
     */
    public final void scheduleRepeating(BackgroundTask2 mc0, long delay, long rate) {
        if (delay < 0) {
            throw new IllegalArgumentException();
        }
        if (rate <= 0) {
            throw new IllegalArgumentException();
        }
        this.scheduleInternal(mc0, System.currentTimeMillis() + delay, -rate);
    }

    /**
     * Check whether the service thread is running.
     * 
     * @return true if the worker thread is running.
     */
    public final boolean isRunning() {
        return (thread == null ? false : thread.running);
    }

    /**
     * Starts a new worker thread on the queue if the current one has stopped, so queued tasks run again.
     */
    public final void startQueue() {
        synchronized (queue) {
            if (!isRunning()) {
                int priority = thread != null ? thread.getPriority() : defaultPriority;
                thread = new WorkerThread(this, queue, priority);
                thread.start();
            }
        }
    }

    /**
     * Schedules a timer event for the task.
     * 
     * @param mc1 the task to run
     * @param theTime absolute time to run at
     * @param theRate 0 for a single run, negative for fixed-delay, positive for fixed-rate repetition
     */
    private void scheduleInternal(BackgroundTask2 mc1, long theTime,
            long theRate) {
        // ItemList2 reads records from their files, which only the local thread may do
        if (remote != null && mc1 instanceof BackgroundTask && !(mc1 instanceof ItemList2)) {
            remote.scheduleInternal(mc1, theTime, theRate);
            return;
        }
        if (this.timer == null) {
            this.timer = new Timer();
            wakeEverySecond(this.timer);
        }
        if ((theTime -= System.currentTimeMillis()) < 0) {
            theTime = 0;
        }
        ScheduledTask mc0 = new ScheduledTask(this, mc1);
        try {
            if (theRate == 0) {
                timer.schedule(mc0, theTime);
            } else if (theRate < 0) {
                timer.schedule(mc0, theTime, -theRate);
            } else {
                timer.scheduleAtFixedRate(mc0, theTime, theRate);
            }
        } catch (IllegalStateException e) {
            timer = new Timer();
            wakeEverySecond(timer);
            scheduleInternal(mc1, System.currentTimeMillis() + theTime, theRate);
        }
    }

    /**
     * Gives the timer a task every second: MicroEmulator's timer (MIDletTimer) misses a task
     * scheduled while it runs another one and waits for the next one it knew of, forever when
     * there is none; so it waits a second at most.
     */
    private static void wakeEverySecond(Timer timer) {
        timer.schedule(new TimerTask() {
            public void run() {
            }
        }, 1000, 1000);
    }

    /**
     * Cancels the timer and clears the processing queue.
     */
    public final void cancel() {
        synchronized (queue) {
            queue.clear();
            queue.notify();
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    /**
     * @see unnamed.Runner#getThread()
     */
    public final Thread getThread() {
        return thread;
    }

    /**
     * Retrieve the task scheduler context.
     * 
     * @return the context.
     */
    public final MidletApp getContext() {
        return context;
    }

    /**
     * Set the task scheduler context.
     * 
     * @param ctx MIDlet context
     */
    public final void setContext(MidletApp ctx) {
        context = ctx;
    }

    /**
     * @return the scheduler instance
     */
    public static TaskScheduler getInstance() {
    	if ((instance == null) || !instance.isRunning()) {
            TaskScheduler jc1 = new TaskScheduler(defaultPriority);
            if (instance != null) {
                jc1.setContext(instance.getContext());
            }
            instance = jc1;
        }
        return instance;
    }

    /**
     * Reschedule a task by adding it to the processing queue.
     *
     * @param jc1 the scheduler
     * @param mc1 the task to schedule
     */
    static void reschedule(TaskScheduler jc1, BackgroundTask2 mc1) {
        long l = System.currentTimeMillis();
        synchronized (jc1.queue) {
            if (!jc1.thread.running) {
                throw new IllegalStateException(
                        "Timer already cancelled.");
            }
            if (!jc1.queue.contains(mc1)) {
                synchronized (mc1.lock) {
                    if ((mc1.getState() == 1)
                            || (mc1.getState() == 3)){
                        return;
                    } else {
                        mc1.setState(0);
                        mc1.sequence = l;
                        mc1.setStartTime(0);
                        mc1.setState(1);
                    }
                }
                if (jc1.thread.currentTask != null) {
                    if ((jc1.thread.currentTask.isFinished())
                            && ((jc1.thread.currentTask.getState() == 3) || (jc1.thread.currentTask
                                    .compareRank(mc1)) > 0)) {
                        jc1.thread.interrupt();
                    }
                }
                jc1.queue.push(mc1);
                if (jc1.queue.peek() == mc1) {
                    jc1.queue.notify();
                }
            }
        }
    }

    /**
     * Sends the background (network) tasks to the queue of another thread.
     *
     * @param remote the queue of the remote timer thread
     */
    public final void setRemote(TaskScheduler remote) {
        this.remote = remote;
    }

    /** Same as {@link #schedule(BackgroundTask2)}. */
    public final void submit(BackgroundTask2 t) {
        schedule(t);
    }

    /** Same as {@link #schedule(BackgroundTask2)}. */
    public final void enqueue(BackgroundTask2 t) {
        schedule(t);
    }

    /**
     * Runs a task on this queue and waits until it is done, as waitFor: an image a request
     * fetched is stored before the request looks for its file (SyncTask).
     *
     * @param waitTime the longest wait in ms, 0 for no limit
     */
    public final void enqueue(BackgroundTask2 t, int waitTime) {
        waitFor(t, waitTime);
    }

    /** Same as {@link #schedule(BackgroundTask2)}. */
    public final void add(BackgroundTask2 t) {
        schedule(t);
    }

    /** Same as {@link #schedule(BackgroundTask2)}. */
    public final void addTask(BackgroundTask2 t) {
        schedule(t);
    }

    /** Same as {@link #scheduleAfter(BackgroundTask2, long)}. */
    public final void schedule(BackgroundTask2 t, long delay) {
        scheduleAfter(t, delay);
    }

    /** Same as {@link #scheduleAfter(BackgroundTask2, long)}. */
    public final void scheduleOnce(BackgroundTask2 t, long delay) {
        scheduleAfter(t, delay);
    }

    /** Same as {@link #scheduleAfter(BackgroundTask2, long)}. */
    public final void postDelayed(BackgroundTask2 t, long delay) {
        scheduleAfter(t, delay);
    }

    /** Same as {@link #scheduleAfter(BackgroundTask2, long)}. */
    public final void enqueueDelayed(BackgroundTask2 t, long delay) {
        scheduleAfter(t, delay);
    }

    /** Same as {@link #scheduleRepeating(BackgroundTask2, long, long)}. */
    public final void schedule(BackgroundTask2 t, long delay, long rate) {
        scheduleRepeating(t, delay, rate);
    }

    /** Same as {@link #waitFor(BackgroundTask2, long)}. */
    public final void runWithTimeout(BackgroundTask2 t, long waitTime) {
        waitFor(t, waitTime);
    }

    /** Same as {@link #getThread()}. */
    public final Thread getWorkerThread() {
        return getThread();
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
