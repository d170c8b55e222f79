package unnamed;

import java.io.InputStream;
import java.util.Date;
import java.util.Vector;

/**
 * Sends the entries of a folder whose dates exceed the configured ages to the
 * server with a POST and merges the returned entries back into the folder.
 */
public final class FetchTask extends RequestTask {

    public final Short getId() {
        return Codes.D;
    }

    public final Object[][] getParams() {
        return new Object[][] { { Codes.m_2, this.target } };
    }

    public final void runTask() {
        try {
            long now = MidletApp.getInstance().getUptime();
            if (this.target == null) return;
            if (this.deadline >= 0L
                    && now >= this.deadline) {
                return;
            }
            long currentTime = 0L;
            MessageList batch = new MessageList();
            batch.e(this.session.getId());
            batch.a(
                    new Vector());
            batch.d(this.target.c_2());
            MailMessage[] mails;
            if ((mails = (MailMessage[]) this.target
                    .a_21()) != null) {
                for (int i = 0; i < mails.length; i++) {
                    MailMessage mail = mails[i];
                    currentTime = CacheRecord.now();
                    Date received = mail.getReceivedDate();
                    Date read = mail.getReadDate();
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
                    if (mail.getExpiryDate() != null) {
                        batch.a_16(mail);
                    }
                }
            }
            batch.b(true);
            InputStream in = null;
            ItemType response;
            try {
                HttpRequest request =
                        MidletApp.getInstance().getRegistry().a_3(
                        batch);
                request.setEvent(
                        Codes.D);
                request.a(this.a_6());
                request.setMethod("POST");
                byte[] payload = batch
                        .a(batch.b_8());
                request.a(payload);
                in = this.sendRequest(null,
                        request).a_2();
                this.parser.setTimed(true);
                response = (ItemType) this.parser
                        .readMessage(in);
                MidletApp.getInstance().getRegistry()
                        .a(this, this.target,
                                response);
            } finally {
                this.running = false;
                if (in != null) in.close();
            }
            MailMessage[] toDelete;
            if ((toDelete = (MailMessage[]) batch
                    .a_21()) != null
                    && toDelete.length > 0) {
                for (int i = 0; i < toDelete.length; i++) {
                    this.target.a_17(
                            toDelete[i]);
                }
            }
            MailMessage[] received;
            if (response != null
                    && (received = (MailMessage[]) response
                    .a_21()) != null
                    && received.length > 0) {
                for (int i = 0; i < received.length; i++) {
                    SyncRecord child = received[i];
                    if (((MailMessage) child)
                            .getKind() != 7
                            && !this.target.a(
                            child.getOwner())) {
                        this.target
                                .a_16(child);
                    }
                }
            }
            if (response != null) {
                this.target.d(
                        response.c_2());
            }
            this.target.f_2();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public final boolean equals(Object obj) {
        boolean same = false;
        if (obj instanceof FetchTask) {
            FetchTask task = (FetchTask) obj;
            if (task.a_6() == this.a_6()) {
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

    private long staleAgeMs = -1L;
    private long deadline = -1L;
    private long maxAgeMs = -1L;
    private Profile session;
    private MessageList target;
    private volatile boolean running = false;
    private MessageFactory parser =
            new MessageFactory(false);
    public FetchTask(MessageList target, int priority) {
        this(target, 10, -1L);
    }

    public FetchTask(MessageList target, int priority, long deadline) {
        this.a(priority);
        this.target = target;
        this.session =
                MidletApp.getInstance().getDataStore().a_15();
        this.maxAgeMs = MidletApp.getInstance()
                .getConfig().a((short) 0x0004,
                this.maxAgeMs);
        this.staleAgeMs = MidletApp.getInstance()
                .getConfig().a((short) 0x0005,
                this.staleAgeMs);
        this.deadline = deadline;
    }

}
