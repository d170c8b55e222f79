package unnamed;

import java.util.Date;

/**
 * Base for tasks that run on the task queue thread. All handlers share rank 10.
 */
public abstract class MessageHandler extends RegistrationTask {

  /** The query string added to the requests this handler sends, or null. */
  private String referer;

  /** Whether the requests this handler sends keep the bodies of their replies. */
  private boolean keepBody;

  public MessageHandler() {
    super(true, false);
  }

  public final void execute() {
    // Once the app has started and a queue exists, a call from any other thread throws. Before
    // that, any thread may run the task.
    if (MidletApp.getInstance().isStarted() && MidletApp.getInstance().getTaskQueue() != null && Thread.currentThread() != MidletApp.getInstance().getTaskQueue().getThread()) {
      throw new ThreadCheckException((new StringBuffer()).append("Must run in local timer thread: ").append(getClass()).toString());
    } else {
      super.execute();
      return;
    }
  }

  public final void dispatch(SyncRecord record) {
    setRequest(record);
    byte type = record.getType();
    boolean dirty = record.getDirtyFlag();
    boolean pending = record.hasPendingChanges();
    boolean syncable = false;
    boolean resend = false;
    // Dirty records that are open or known to the registry are saved first
    if (dirty && (record.isOpen() || MidletApp.getInstance().getRegistry().exists(record))) {
      // Saving decides whether a priority 0 request follows. An owned record with pending changes
      // is resent at priority 10 instead.
      record.save();
      syncable = record.isSyncable();
    } else if (record.getOwner() == null) {
      record.setOpen(true);
    } else if (pending) {
      resend = true;
    }
    if (!resend && !syncable) {
      // No request is sent here. For types 4, 1, 10 and 17 with an owner other than the root, a
      // sync failure is logged with the last modified date.
      if (!record.isRootOwner() && (type == 4 || type == 1 || type == 10 || type == 17)) {
        MidletApp.getInstance().getIoQueue().logEventWithData(Codes.EVENT_SYNC_FAILED, new Object[][] { {Codes.PARAM_OBJECT, record}, {Codes.PARAM_DATE, new Date(record.getLastModified())} });
      }
    } else {
      RequestTask request;
      (request = new RequestTask(record)).setStore(getStore());
      request.setRequest(getRequest());
      request.setReferer(getReferer());
      request.enableKeepBody(isKeepBody());
      if (syncable) {
        request.setPriority(0);
      } else {
        request.setPriority(10);
      }
      request.setScreen(getScreen());
      request.enableKeepBody(true);
      request.setItem(getItem());
      request.setCurrentItem(getCurrentItem());
      MidletApp.getInstance().getTaskQueue().add(request);
    }
    // The record is held as the request only while dispatch runs.
    setRequest(null);
  }

  /**
   * Dirty records are deleted from the registry. Any error is ignored, and the result is always
   * true.
   */
  public final boolean handleRequest(SyncRecord record) {
    try {
      if (record != null && record.getDirtyFlag()) {
        MidletApp.getInstance().getRegistry().deleteItem(record);
      }
    } catch (Throwable throwable) {

    }
    return true;
  }

  public final int getRank() {
    return 10;
  }

  /** @return the query string added to the requests this handler sends, or null */
  public final String getReferer() {
    return referer;
  }

  /** @param referer the query string added to the requests this handler sends */
  public final void setReferer(String referer) {
    this.referer = referer;
  }

  /** @return true if the requests this handler sends keep the bodies of their replies */
  public final boolean isKeepBody() {
    return keepBody;
  }
}
