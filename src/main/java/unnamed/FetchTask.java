/*
 * runTask builds a batch of the target's mails that carry an expiry date, first stamping an expiry
 * on any mail read or received longer ago than the configured ages. It posts the batch through the
 * registry and has the registry link the parsed response to the target. Every batched mail is then
 * removed from the target and new response mails are added. Finally it opens and notifies the
 * target, copies the response's last-modified value and flushes. Two tasks with the same priority
 * and the same target compare equal.
 */
package unnamed;

import java.io.InputStream;
import java.util.Date;
import java.util.Vector;

/**
 * Sends the entries of a folder whose dates exceed the configured ages to the
 * server with a POST and merges the returned entries back into the folder.
 */
public final class FetchTask extends RequestTask {

    /**
     * This is the same code that runTask sets as the request event.
     */
    public final Short getId() {
        return Codes.D;
    }

    public final Object[][] getParams() {
        return new Object[][] { { Codes.FETCH_TARGET, this.target } };
    }

    public final void runTask() {
        try {
            long now = MidletApp.getInstance().getUptime();
            if (this.target == null) return;
            // A non-negative deadline stops the task once uptime reaches it; the default of -1
            // turns this check off.
            if (this.deadline >= 0L
                    && now >= this.deadline) {
                return;
            }
            long currentTime = 0L;
            MessageList batch = new MessageList();
            batch.setOwner(this.session.getId());
            batch.setItems(
                    new Vector());
            // The batch starts empty, owned by the session profile's id, and carries the target's
            // last-modified value.
            batch.setLastModified(this.target.getLastModified());
            MailMessage[] mails;
            if ((mails = (MailMessage[]) this.target
                    .toArray()) != null) {
                for (int i = 0; i < mails.length; i++) {
                    MailMessage mail = mails[i];
                    currentTime = CacheRecord.now();
                    Date received = mail.getReceivedDate();
                    Date read = mail.getReadDate();
                    // Example: with maxAgeMs of 86,400,000, a mail read two days earlier is
                    // expired. A limit of 0 or below turns that check off.
                    boolean expired = false;
                    if (read != null
                            && this.maxAgeMs > 0L
                            && currentTime
                            - read.getTime() > this.maxAgeMs) {
                        expired = true;
                    }
                    if (received != null && this.staleAgeMs > 0L
                            && currentTime - received
                            .getTime() > this.staleAgeMs) {
                        expired = true;
                    }
                    if (expired) {
                        mail.setExpiryDate(new Date(
                                CacheRecord.now()));
                    }
                    // A mail enters the batch whenever it has an expiry date, including one set
                    // before this run.
                    if (mail.getExpiryDate() != null) {
                        batch.addItem(mail);
                    }
                }
            }
            batch.setOpen(true);
            InputStream in = null;
            ItemType response;
            try {
                HttpRequest request =
                        MidletApp.getInstance().getRegistry().createRequest(
                        batch);
                request.setEvent(
                        Codes.D);
                request.setPriority(this.getPriority());
                request.setMethod("POST");
                // The request body is the batch serialised with its own sync state.
                byte[] payload = batch
                        .toBytes(batch.getSyncState());
                request.setBody(payload);
                in = this.sendRequest(null,
                        request).getStream();
                this.parser.setTimed(true);
                response = (ItemType) this.parser
                        .readMessage(in);
                MidletApp.getInstance().getRegistry()
                        .linkItems(this, this.target,
                                response);
            } finally {
                // running is cleared and the stream closed even when the request or the parse
                // throws. A failure then propagates, and the merge below is skipped.
                this.running = false;
                if (in != null) in.close();
            }
            MailMessage[] toDelete;
            // Every batched mail is removed from the target once a response has been read.
            if ((toDelete = (MailMessage[]) batch
                    .toArray()) != null
                    && toDelete.length > 0) {
                for (int i = 0; i < toDelete.length; i++) {
                    this.target.removeItem(
                            toDelete[i]);
                }
            }
            MailMessage[] received;
            if (response != null
                    && (received = (MailMessage[]) response
                    .toArray()) != null
                    && received.length > 0) {
                for (int i = 0; i < received.length; i++) {
                    SyncRecord child = received[i];
                    // Response mails of kind 7 are skipped, as are mails whose owner already
                    // matches an item in the target, so a repeated fetch adds no duplicates.
                    if (((MailMessage) child)
                            .getKind() != 7
                            && !this.target.hasMatchingItem(
                            child.getOwner())) {
                        this.target
                                .addItem(child);
                    }
                }
            }
            // the folder holds what the server has now: open, it tells its screens
            this.target.setOpen(true);
            // The target is opened and notified with code 1 before its last-modified value is
            // updated and it is flushed.
            this.target.notifyChange(this.target, (byte) 1, null);
            if (response != null) {
                this.target.setLastModified(
                        response.getLastModified());
            }
            this.target.flush();
        } catch (Throwable e) {
            // runTask declares no checked exceptions, so sneakyThrow rethrows I/O and other
            // checked failures unchanged.
            throw sneakyThrow(e);
        }
    }

    /**
     * Two FetchTasks are equal only with the same priority and the same target instance. A
     * non-FetchTask argument falls back to super.equals.
     */
    public final boolean equals(Object obj) {
        boolean same = false;
        if (obj instanceof FetchTask) {
            FetchTask task = (FetchTask) obj;
            if (task.getPriority() == this.getPriority() && task.target == this.target) {
                return true;
            }
        } else {
            same = super.equals(obj);
        }
        return same;
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Each of these -1 values means that limit or deadline is off unless config or the caller
     * supplies another value.
     */
    private long staleAgeMs = -1L;
    private long deadline = -1L;
    private long maxAgeMs = -1L;
    private Profile session;
    private MessageList target;
    private volatile boolean running = false;
    private MessageFactory parser =
            new MessageFactory(false);
    /**
     * Delegates with deadline -1, so no deadline applies.
     */
    public FetchTask(MessageList target, int priority) {
        this(target, 10, -1L);
    }

    public FetchTask(MessageList target, int priority, long deadline) {
        this.setPriority(priority);
        this.target = target;
        this.session =
                MidletApp.getInstance().getDataStore().getProfile();
        // Config keys 4 and 5 supply the read and received age limits, falling back to the -1
        // defaults.
        this.maxAgeMs = MidletApp.getInstance()
                .getConfig().getLongProperty((short) 0x0004,
                this.maxAgeMs);
        this.staleAgeMs = MidletApp.getInstance()
                .getConfig().getLongProperty((short) 0x0005,
                this.staleAgeMs);
        this.deadline = deadline;
    }

}
