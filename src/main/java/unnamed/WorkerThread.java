/*
 * Worker that takes timed tasks from a shared min-heap and runs them one at a time. Queue reads
 * and changes happen under the queue's monitor, and task states change under each task's lock;
 * tasks in state 3 are dropped. A due task runs outside the queue lock while holding its own
 * monitor, and a repeating task is rescheduled before it runs. The thread ends when running is
 * false and the queue is empty, and then it clears the queue.
 */
package unnamed;

import java.io.InterruptedIOException;

final class WorkerThread extends Thread implements CancellableThread {

    private final MinHeap queue;
    private TaskScheduler scheduler;
    private volatile boolean stopRequested = false;

    boolean running = true;
    protected BackgroundTask2 currentTask = null;

    WorkerThread( TaskScheduler scheduler, MinHeap queue, int priority ) {
        this.queue = queue;
        this.scheduler = scheduler;
        setPriority( priority );
    }

    public final void interrupt() {
        // Sets a flag instead of interrupting the thread; a running task sees it through
        // isCancelled, and it is cleared before each task starts.
        stopRequested = true;
    }

    public final boolean isStopped() {
        return stopRequested;
    }

    public final boolean isCancelled() {
        return isStopped();
    }

    /**
     * Run a task; a task may end with an interruption it throws unchecked.
     */
    private static void execute( BackgroundTask2 task ) throws InterruptedException, InterruptedIOException {
        task.execute();
    }

    public final void run() {
        try {
            while ( true ) {
                try {
                    while ( true ) {
                        long scheduledTime = 0;
                        long currentTime = 0;
                        boolean shouldProcess = false;
                        InterruptedException intException = null;
                        InterruptedIOException intIOException = null;

                        synchronized ( queue ) {
                            // Sleeps while there is nothing to do; once running is false, the
                            // empty-queue check below ends the thread.
                            while ( queue.isEmpty() && running ) {
                                queue.wait();
                            }

                            if ( queue.isEmpty() ) {
                                return;
                            }

                            currentTask = queue.peek();
                            synchronized ( currentTask.lock ) {
                                if ( currentTask.getState() == 3 ) {
                                    // A task in state 3 is removed without running, and the loop
                                    // moves on to the next head.
                                    queue.pop();
                                    continue;
                                }

                                scheduledTime = currentTask.sequence;
                                currentTime = System.currentTimeMillis();
                                // sequence holds the due time in milliseconds; a task is due when
                                // that time is at or before now.
                                shouldProcess = scheduledTime <= currentTime;

                                if ( shouldProcess ) {
                                    // A start time of 0 marks a one-shot task, which is popped and
                                    // set to state 2 before it runs.
                                    if ( currentTask.getStartTime() == 0 ) {
                                        queue.pop();
                                        currentTask.setState( 2 );
                                    } else {
                                        // a negative period counts from now, a positive one from the scheduled time
                                        queue.updateHead( currentTask.getStartTime() < 0 ? currentTime - currentTask.getStartTime() : scheduledTime + currentTask.getStartTime() );
                                    }
                                }
                            }

                            if ( !shouldProcess ) {
                                // Here scheduledTime is after currentTime, so the wait is at least
                                // 1 ms and never the unbounded wait(0); a notify on the queue
                                // wakes the thread early.
                                queue.wait( scheduledTime - currentTime );
                            }
                        }

                        try {
                            if ( shouldProcess ) {
                                stopRequested = false;
                                currentTask.setError( null );

                                // Holding the task's monitor and calling notifyAll in finally
                                // wakes any thread waiting on the task, even when the task throws.
                                synchronized ( currentTask ) {
                                    try {
                                        execute( currentTask );
                                    } finally {
                                        currentTask.notifyAll();
                                    }
                                }
                                Thread.yield();
                            }
                        } catch ( InterruptedException ie ) {
                            intException = ie;
                        } catch ( InterruptedIOException iie ) {
                            intIOException = iie;
                        }

                        // an interrupted task goes back into the queue unless it was cancelled
                        if ( intException != null || intIOException != null ) {
                            synchronized ( queue ) {
                                synchronized ( currentTask.lock ) {
                                    if ( currentTask.getState() != 3 ) {
                                        // The task is pushed back with state 1 under both locks,
                                        // in the same order as above.
                                        currentTask.setState( 1 );
                                        queue.push( currentTask );
                                    }
                                }
                            }
                        }
                        // Leaves the inner loop after one pass, so currentTask is cleared before
                        // the next task.
                        break;
                    }
                } catch ( InterruptedException ie ) {
                } catch ( Throwable th ) {
                    try {
                        MidletApp context = null;
                        boolean handled = false;

                        if ( scheduler != null ) {
                            context = scheduler.getContext();
                        }

                        if ( context != null ) {
                            // The scheduler's context may handle the error; if not, the error is
                            // stored on the task, reported, and listeners get event 4.
                            handled = context.handleError( scheduler, currentTask, th );
                        }

                        if ( !handled && context != null ) {
                            currentTask.setError( th );
                            context.reportError( currentTask, th );
                            currentTask.notifyListeners( currentTask, (byte) 4 );
                        }
                    } catch ( Throwable innerTh ) {
                        MidletApp context = null;
                        context = scheduler.getContext();
                        if ( context != null ) {
                            currentTask.setError( th );
                            context.reportError( currentTask, innerTh );
                            currentTask.notifyListeners( currentTask, (byte) 4 );
                        }
                    }
                }
                currentTask = null;
            }
        } finally {
            synchronized ( queue ) {
                running = false;
                // Runs on every exit from run, including an uncaught error, so tasks left in the
                // queue are discarded and running stays false.
                queue.clear();
            }
        }
    }

}
