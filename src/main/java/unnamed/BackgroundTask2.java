package unnamed;

import java.util.Vector;

/**
 * An asynchronous job.
 *
 */
public abstract class BackgroundTask2
{
  /**
   * The lock object.
   */
  final Object lock = new Object();

  /**
   * The thread running the job, set when the job executes.
   */
  private Thread worker = null;

  /**
   * Job is executing.
   */
  private final static int EXECUTING = 1;

  /**
   * Job has been cancelled.
   */
  private final static int CANCELLED = 3;

  /**
   * Job has completed successfully.
   */
  private final static int COMPLETED = 4;

  /**
   * result code.
   */
  private short resultCode;

  /**
   * status code.
   */
  private short statusCode;

  /**
   * parameter data.
   */
  private Object[][] params;

  /**
   * operation identifier.
   */
  private Short id;

  /**
   * task to schedule after this one completes, if any.
   */
  private BackgroundTask2 parent;

  /**
   * task rank.
   */
  private int rank;

  /**
   * priority value.
   */
  private int priority;


  /**
   * registered listeners.
   */
  private Vector listeners;

  /**
   * the run time.
   */
  private long startTime = 0;

  /**
   * lock for the listener list.
   */
  private Object listenerLock = new Object();

  /**
   * task final outcome.
   */
  private Throwable error;

  /**
   * task sequence number, used to order tasks of equal rank.
   */
  long sequence;

  /**
   * task state.
   */
  private int state = 0;

  /**
   * job completion flag.
   */
  private boolean finished = false;

  /**
   * Create a task.
   */
  protected BackgroundTask2()
  {
    super();
  }

  /**
   * Query the job id.
   *
   * @return job ID
   */
  public Short getId()
  {
    return this.id;
  }

  /**
   * Assign the job id.
   *
   * @param taskId the job id
   */
  public void setId(Short taskId)
  {
    this.id = taskId;
  }

  /**
   * Query all parameters associated with the job.
   *
   * @return object parameters
   */
  public Object[][] getParams()
  {
    return this.params;
  }

  /**
   * Assign parameters to the job.
   *
   * @param param parameters
   */
  public final void setParams(Object[][] param)
  {
    this.params = param;
  }

  /**
   * Query the status code.
   *
   * @return status code
   */
  public final short getStatusCode()
  {
    return this.statusCode;
  }

  /**
   * Set the status code.
   *
   * @param code status code
   */
  public final void setStatusCode(short code)
  {
    this.statusCode = code;
  }

  /**
   * Query the result code.
   *
   * @return result code
   */
  public final short getResultCode()
  {
    return this.resultCode;
  }

  /**
   * Set the result code.
   *
   * @param code result code
   */
  public final void setResultCode(short code)
  {
    this.resultCode = code;
  }

  
  /**
   * Notify the listeners of an event. The listener list is dropped after
   * code 2 or 3.
   *
   * @param message the task the event is about
   * @param code event code
   */
  public final void notifyListeners(
      BackgroundTask2 message,
      byte code)
  {
    synchronized (this.listenerLock)
    {
      if (this.listeners != null)
      {
        int i = 0;
        while (listeners != null && i < this.listeners.size())
        {
          Observer2 listen = (Observer2)this.listeners.elementAt(i);
          if (listen != this)
          {
            listen.onEvent(message, code);
          }
          i++;
        }
        if (code == 3
            || code == 2)
        {
          listeners = null;
        }
      }
    }
  }

  /**
   * Do the job's work.
   */
  public abstract void runTask();

  /**
   * Cancel this job, interrupting a CancellableThread worker.
   *
   * @return whether the job was executing when cancelled.
   *
   */
  public final boolean cancel()
  {
    synchronized (lock)
    {
      boolean result = this.state == EXECUTING;
      this.state = CANCELLED;
      if (worker != null && worker instanceof CancellableThread)
      {
        ((CancellableThread)worker).interrupt();
      }
      notifyListeners(this, (byte) 2);
      return result;
    }
  }

  /**
   * Query the rank.
   */
  public int getRank()
  {
    return this.rank;
  }

  /**
   * Set the rank.
   *
   * @param rank the rank
   */
  public final void setRank(int rank)
  {
    this.rank = rank;
  }

  /**
   * Compares the rank, then the sequence number.
   *
   * @param compare job to compare
   * @return rank value indicating precedence
   */
  public final int compareRank(BackgroundTask2 compare)
  {
    int compareRank = compare.getRank();
    int thisRank = this.getRank();
    int result = 0;
    if (thisRank < compareRank)
    {
      result = 1;
    }
    else if (thisRank > compareRank)
    {
      result = -1;
    }
    else
    {
      if (this.sequence > compare.sequence)
      {
        result = 1;
      }
      else if (this.sequence < compare.sequence)
      {
        result = -1;
      }
    }
    return result;
  }

  /**
   * Query the priority.
   *
   * @return priority value
   */
  public final int getPriority()
  {
    return this.priority;
  }

  /**
   * Assign the priority.
   *
   * @param priority value
   */
  public final void setPriority(int priority)
  {
    this.priority = priority;
  }

  /**
   * Query the state.
   *
   * @return the state
   *
   */
  public final int getState()
  {
    return this.state;
  }

  /**
   * Assign the state.
   *
   * @param state the state
   */
  public final void setState(int state)
  {
    this.state = state;
  }

  /**
   * Query the startTime.
   *
   * @return the time in milliseconds.
   */
  public final long getStartTime()
  {
    return this.startTime;
  }

  /**
   * Reset the startTime to zero.
   *
   * @param startTime ignored
   */
  public final void setStartTime(long startTime)
  {
    this.startTime =0;
  }

  /**
   * Set a task to schedule after this one completes successfully.
   *
   * @param parent the task to schedule
   */
  public final void setParent(BackgroundTask2 parent)
  {
    this.parent = parent;
  }

  /**
   * Assess whether the task is urgent.
   *
   * @return true when the rank is 5 or lower
   */
  public boolean isUrgent()
  {
    return (getRank() <= 5);
  }

  /**
   * Query the operational error.
   *
   * @return error
   */
  public final Throwable getError()
  {
    return this.error;
  }

  /**
   * Assign the resource error.
   *
   * @param th the error caused by operational failure.
   */
  public final void setError(Throwable th)
  {
    this.error = th;
  }

  /**
   * Add a listener.
   *
   * @param listener the listener
   */
  public final void addListener(Observer2 listener)
  {

    synchronized (this.listenerLock)
    {
      if (this.listeners == null)
      {
        this.listeners = new Vector();
      }
      if (listeners != null
          && !this.listeners.contains(listener))
      {
        this.listeners.addElement(listener);
      }
    }
  }

  /**
   * Remove the listener.
   *
   * @param listener the listener to remove
   */
  public final void removeListener(Observer2 listener)
  {
    synchronized (this.listenerLock)
    {
      if (listeners != null)
      {
        if (listeners != null
            && this.listeners.contains(listener))
        {
          this.listeners.removeElement(listener);
        }
      }
    }
  }

  /**
   * Get the finished job flag.
   *
   * @return boolean indicator
   */
  public final boolean isFinished()
  {
    return finished;
  }

  /**
   * Set the finished job flag.
   *
   * @param finished ignored; the flag is always set
   */
  public final void setFinished(boolean finished)
  {
    this.finished = true;
  }

  /**
   * Execute the job and schedule the parent, if any.
   */
  public void execute()
  {
    if (this.worker == null)
    {
      this.worker = Thread.currentThread();
    }
    notifyListeners(this, (byte) 1);
    runTask();
    synchronized (lock)
    {
      if (this.state == BackgroundTask2.CANCELLED)
      {
        return;
      }
      this.state = BackgroundTask2.COMPLETED;
    }
    notifyListeners(this, (byte) 3);
    if (this.parent != null)
    {
      BackgroundTask2 thisParent = this.parent;
      this.parent = null;
      TaskScheduler.getInstance().scheduleAfter(thisParent,
          1000L);
    }
  }
}
