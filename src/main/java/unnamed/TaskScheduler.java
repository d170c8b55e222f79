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
        // The worker starts at once, before context or remote are set.
        thread = new WorkerThread(this, queue, priority);
        thread.start();
    }

    /**
     * Schedule a task for immediate processing, and wait for it to finish.
     * 
     * @param t task to schedule
     */
    public final void waitFor(BackgroundTask2 t, long waitTime) {
        // Uses the same routing as scheduleInternal, so the check below compares against the
        // thread that will actually run t.
        TaskScheduler runner = remote != null && t instanceof BackgroundTask && !(t instanceof ItemList2) ? remote : this;
        if (Thread.currentThread() == runner.getThread()) {
            // waited for on the thread that would run it (an audio login during a download): it runs now
            t.execute();
            return;
        }
        try {
            // Locks t before scheduling, so a notify on t from the finishing task can't come
            // before the wait begins.
            synchronized (t) {
                this.schedule(t);
                if (waitTime > 0) {
                    t.wait(waitTime);
                } else {
                    t.wait();
                }
                // State 5 with an error rethrows that error; any state other than 4 after waking,
                // a timeout included, is reported as InterruptedException.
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
     * @param task
     *            the operation to perform.
     */
    public final void schedule(BackgroundTask2 task) {
        this.scheduleInternal(task, System.currentTimeMillis(), 0);
    }

    /**
     * Schedule the execution of a single instance of task after a delay.
     * <p>
     * 
     * @param task the task to run
     * @param delay a relative time in the future to execute task at.
     */
    public final void scheduleAfter(BackgroundTask2 task, long delay) {
        // Zero is allowed and runs as soon as possible.
        if (delay < 0) {
            throw new IllegalArgumentException("Delay[" + delay + "]");
        }
        this.scheduleInternal(task, System.currentTimeMillis() + delay, 0);
    }

    /**
     * Schedules the specified task for repeated <i>fixed-delay execution</i>.
     * 
     * @param task the task to run
     * @param delay delay in milliseconds before task is to be executed.
     * @param rate time in milliseconds between successive task executions.
     */
    public final void scheduleRepeating(BackgroundTask2 task, long delay, long rate) {
        if (delay < 0) {
            throw new IllegalArgumentException();
        }
        if (rate <= 0) {
            throw new IllegalArgumentException();
        }
        // A negative rate tells scheduleInternal to use fixed-delay repetition.
        this.scheduleInternal(task, System.currentTimeMillis() + delay, -rate);
    }

    /**
     * Check whether the service thread is running.
     * 
     * @return true if the worker thread is running.
     */
    public final boolean isRunning() {
        // A stopped worker reports false; getInstance then replaces the scheduler.
        return (thread == null ? false : thread.running);
    }

    /**
     * Starts a new worker thread on the queue if the current one has stopped, so queued tasks run again.
     */
    public final void startQueue() {
        // Locking the queue keeps two callers from both starting a worker.
        synchronized (queue) {
            if (!isRunning()) {
                // Keeps the stopped thread's priority and falls back to defaultPriority only when
                // there was no thread.
                int priority = thread != null ? thread.getPriority() : defaultPriority;
                thread = new WorkerThread(this, queue, priority);
                thread.start();
            }
        }
    }

    /**
     * Schedules a timer event for the task.
     * 
     * @param task the task to run
     * @param theTime absolute time to run at
     * @param theRate 0 for a single run, negative for fixed-delay, positive for fixed-rate repetition
     */
    private void scheduleInternal(BackgroundTask2 task, long theTime,
            long theRate) {
        // ItemList2 reads records from their files, which only the local thread may do
        if (remote != null && task instanceof BackgroundTask && !(task instanceof ItemList2)) {
            remote.scheduleInternal(task, theTime, theRate);
            return;
        }
        // cancel() sets timer to null, so the next scheduled task creates a new timer.
        if (this.timer == null) {
            this.timer = new Timer();
            wakeEverySecond(this.timer);
        }
        // Turns the absolute time into a delay from now; past times run at once, e.g. now - 500
        // gives 0.
        if ((theTime -= System.currentTimeMillis()) < 0) {
            theTime = 0;
        }
        ScheduledTask timerTask = new ScheduledTask(this, task);
        try {
            if (theRate == 0) {
                timer.schedule(timerTask, theTime);
            } else if (theRate < 0) {
                timer.schedule(timerTask, theTime, -theRate);
            } else {
                timer.scheduleAtFixedRate(timerTask, theTime, theRate);
            }
        } catch (IllegalStateException e) {
            // The timer was cancelled, so a new one is made and the task scheduled again; theTime
            // is a delay here, so now is added back to form an absolute time.
            timer = new Timer();
            wakeEverySecond(timer);
            scheduleInternal(task, System.currentTimeMillis() + theTime, theRate);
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
            // Wakes one thread waiting on the queue, so it sees the queue is empty.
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
    	// A stopped worker gets a fresh scheduler that carries over the old context but not
    	// remote.
    	if ((instance == null) || !instance.isRunning()) {
            TaskScheduler scheduler = new TaskScheduler(defaultPriority);
            if (instance != null) {
                scheduler.setContext(instance.getContext());
            }
            instance = scheduler;
        }
        return instance;
    }

    /**
     * Reschedule a task by adding it to the processing queue.
     *
     * @param scheduler the scheduler
     * @param task the task to schedule
     */
    static void reschedule(TaskScheduler scheduler, BackgroundTask2 task) {
        long now = System.currentTimeMillis();
        synchronized (scheduler.queue) {
            // Refuses tasks once the worker has stopped; startQueue or getInstance must replace it
            // first.
            if (!scheduler.thread.running) {
                throw new IllegalStateException(
                        "Timer already cancelled.");
            }
            // A task already in the queue is not added twice.
            if (!scheduler.queue.contains(task)) {
                // The state is checked and reset under task.lock, so no other thread can change it
                // in between.
                synchronized (task.lock) {
                    if ((task.getState() == 1)
                            || (task.getState() == 3)){
                        return;
                    } else {
                        task.setState(0);
                        task.sequence = now;
                        task.setStartTime(0);
                        task.setState(1);
                    }
                }
                if (scheduler.thread.currentTask != null) {
                    if ((scheduler.thread.currentTask.isFinished())
                            && ((scheduler.thread.currentTask.getState() == 3) || (scheduler.thread.currentTask
                                    .compareRank(task)) > 0)) {
                        scheduler.thread.interrupt();
                    }
                }
                scheduler.queue.push(task);
                // Notifies only when the new task becomes the head, since that is the only change
                // to what the worker should run next.
                if (scheduler.queue.peek() == task) {
                    scheduler.queue.notify();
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
        // Only BackgroundTask instances that are not ItemList2 go to remote; null keeps every task
        // here.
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
        // A negative wait also means no limit.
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

    /**
     * The unchecked cast lets checked exceptions pass without a throws clause; it never returns,
     * and the return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
