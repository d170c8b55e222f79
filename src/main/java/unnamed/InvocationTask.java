/*
 * Runs a HandlerTask for a content-handler Invocation and reports the outcome to the
 * ContentHandlerServer. runTask runs the handler only once SubscriptionSync reports success;
 * otherwise it marks itself waiting and reposts itself to the task queue. execute finishes the
 * invocation with a status chosen from the task state, except while waiting, so the invocation is
 * finished after the handler has run or failed.
 */
package unnamed;

import javax.microedition.content.ContentHandlerServer;
import javax.microedition.content.Invocation;

public final class InvocationTask extends BackgroundTask {

    private ContentHandlerServer server;
    private Invocation invocation;
    private HandlerTask handler;
    /**
     * Set when runTask reposts this task and cleared at the start of the next run; execute reads
     * it to hold back finish.
     */
    private boolean waiting;

    /**
     * The rank is copied so the wrapper is queued with the handler's priority; a null handler
     * keeps the default rank.
     */
    public InvocationTask(final ContentHandlerServer server, final Invocation invocation, final HandlerTask handler) {
        this.server = server;
        this.invocation = invocation;
        this.handler = handler;
        if (handler != null) {
            this.setRank(handler.getRank());
        }
    }

    /**
     * Task state 3 maps to status 6, state 4 to status 5, and any other state to 7. The same
     * mapping is applied when execute throws, and the throwable is then rethrown.
     */
    public final void execute() {
        try {
            super.execute();
        } catch (final Throwable t) {
            if (this.getState() == 3) {
                this.server.finish(this.invocation, 6);
            } else if (this.getState() == 4) {
                this.server.finish(this.invocation, 5);
            } else {
                this.server.finish(this.invocation, 7);
            }
            throw t;
        }
        if (this.waiting) {
            return; // put back to wait for the licence: finished once the handler has run
        }
        if (this.getState() == 3) {
            this.server.finish(this.invocation, 6);
        } else if (this.getState() == 4) {
            this.server.finish(this.invocation, 5);
        } else {
            this.server.finish(this.invocation, 7);
        }
    }

    public final void runTask() {
        this.waiting = false;
        if (SubscriptionSync.wasSuccessful()) {
            if (this.handler != null) {
                try {
                    this.handler.runTask();
                } catch (Exception e) {
                    // The handler's id, params and error are copied so the failure is reported
                    // with the handler's details, not the wrapper's.
                    this.setId(this.handler.getId());
                    this.setParams(this.handler.getParams());
                    this.setError(this.handler.getError());
                    throw e;
                }
            }
        } else {
            this.waiting = true;
            // The task is retried every 2500 ms until the subscription check succeeds.
            MidletApp.getInstance().getTaskQueue().postDelayed(this, 2500L);
        }
    }
}
