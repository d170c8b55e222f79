/*
 * Background task that sends HTTP requests through the app's server connection and takes in the
 * reply. With targets set, runTask builds one request per record through the registry; otherwise
 * it sends the request it was given. sendRequest does the exchange, and a reply line whose prefix
 * matches the request URL becomes the response body and loads the target. Other lines go to the
 * app, and the stages it records are shown as a chain of error screens. Two static fields carry
 * server-set properties, encrypted, from one reply to the next request.
 */
package unnamed;

import java.io.InterruptedIOException;
import java.util.Vector;

public class RequestTask extends BackgroundTask implements MobileLink, PageTask {

    /**
     * These fields are static and shared by all tasks. Each reply sets them to its encrypted
     * properties, or to null, and the next sendRequest of any task reads them.
     */
    private static String sessionKeyName;
    private static String sessionPropertyName;
    private HttpRequest request2;
    private HttpResponse response;
    /**
     * Filled through the app's processItem for reply lines that do not match the request URL;
     * sendRequest turns its entries into error screens.
     */
    private Vector pendingStages = new Vector();
    /**
     * Stays true after the first run over targets, so the store state is reset to 0 only on that
     * first run.
     */
    private boolean started = false;
    private SyncRecord[] targets;
    /**
     * When true, a matching reply body is also written to the target's file.
     */
    private boolean keepBody = false;
    private String referer;

    public RequestTask(final SyncRecord[] targets) {
        this();
        this.targets = targets;
    }

    public RequestTask(SyncRecord t) {
        this(new SyncRecord[] {t});
    }

    public RequestTask() {
    }

    public RequestTask(final int priority) {
        setPriority(10);
    }

    public RequestTask(final HttpRequest request, final int priority) {
        setPriority(priority);
        this.request2 = request;
    }

    public void runTask() {
        HttpRequest request;
        // Each target gets a fresh request from the registry, with the referer added as a raw
        // parameter when one is set. request2 and response are overwritten each time, so only the
        // last target's request and response remain.
        if (targets != null) {
            boolean wasStarted = started;
            DataStore store = getStore();
            for (int i = 0; i < targets.length; i++) {
                SyncRecord t = targets[i];
                request = MidletApp.getInstance().getRegistry().createRequest(t);
                if (getReferer() != null) request.addRawParam(getReferer());
                request2 = request;
                response = sendRequest(t, request);
            }
            if (!wasStarted) {
                started = true;
                if (store != null) {
                    store.setState(0);
                }
            }
        } else {
            if (request2 != null) {
                response = sendRequest(null, request2);
            }
        }
    }

    /**
     * Throws WrongThreadException when called on the task queue's thread once the app has started.
     * Returns the response built from the matching reply line, and throws xfnf when no line
     * matches. Every throwable leaves unchecked through rethrow.
     */
    public final HttpResponse sendRequest(SyncRecord target, HttpRequest request) {
        try {
            if (MidletApp.getInstance().isStarted() && MidletApp.getInstance().getTaskQueue() != null &&
                    Thread.currentThread() == MidletApp.getInstance().getTaskQueue().getThread())
                throw new WrongThreadException("Must run in remote timer thread.");
            HttpResponse result = null;
            CacheEntry entry = null;
            try {
                Guid g = null;
                // Primes the cached license connection before sending: the current user or null,
                // the decrypted value of the MIDlet property named by the stored sessionKeyName,
                // the store id, and the decrypted system property named by sessionPropertyName.
                if (((g = MidletApp.getInstance().getCurrentUser()) == null)) {
                    MidletApp.getInstance().getLicenseCached(false).setUser(null);
                } else {
                    MidletApp.getInstance().getLicenseCached(false).setUser(g.toString());
                }
                if (sessionKeyName != null) {
                    String key = MidletApp.getInstance().getMidlet().getAppProperty(sessionKeyName);
                    key = Cipher.decryptString(ConnectionSettings.getUrl(), key);
                    MidletApp.getInstance().getLicenseCached(false).setAppProperty(key);
                }
                MidletApp.getInstance().getLicenseCached(false).setStoreId(MidletApp.getInstance().getConfig().getStoreId());
                if (sessionPropertyName != null) {
                    String key = System.getProperty(sessionPropertyName);
                    key = Cipher.decryptString(ConnectionSettings.getUrl(), key);
                    MidletApp.getInstance().getLicenseCached(false).setSettingValue(key);
                }
                // Config value 59, 32768 by default, is passed as both chunk limits of the send.
                int maxchunks = MidletApp.getInstance().getConfig().getConfigValue((short) 59, 32 * 1024);
                boolean sign = MidletApp.getInstance().getConfig().isSecure();
                ServerConnection cond = MidletApp.getInstance().getLicense(true,
                        request.getFlags());
                cond.setTimeout(MidletApp.getInstance().getConfig().getTimeout());
                ServerResponse serverresponse;
                if (request.getMethod() == "POST") {
                    serverresponse = cond.send(request.buildUrl(), request.getBody(), 30000,
                            60000, maxchunks, maxchunks, sign);
                } else {
                    serverresponse = cond.send(request.buildUrl(), 30000, 60000,
                            maxchunks, maxchunks, sign);
                }
                // A null session id is still set on the connection, but it is not passed to the
                // app.
                String token = serverresponse.getSessionId();
                cond.setSessionId(token);
                String appProperty = serverresponse.getAppProperty() == null ? null
                        : serverresponse.getAppProperty();
                if (appProperty != null) {
                    appProperty = Cipher.encryptString(ConnectionSettings.getUrl(), appProperty);
                }
                // Each reply overwrites both static fields, so a reply without these properties
                // clears them to null.
                sessionKeyName = appProperty;
                String storeProperty = serverresponse.getProperty() == null ? null
                        : serverresponse.getProperty();
                if (storeProperty != null) {
                    storeProperty = Cipher.encryptString(ConnectionSettings.getUrl(), storeProperty);
                }
                sessionPropertyName = storeProperty;
                if (token != null) {
                    MidletApp.getInstance().setSessionToken(token);
                }
                Vector items = null;
                if ((items = serverresponse.getSentLines()) != null) {
                    int s = items.size();
                    for (int i = 0; i < s; i++) {
                        ChunkHeaderParser parser = (ChunkHeaderParser) items
                                .elementAt(i);
                        // A line whose prefix starts the request URL answers this request. It
                        // becomes the result, and a target record is loaded from its bytes, marked
                        // open and told of change code 5. If several lines match, the last one
                        // wins.
                        if (request.buildUrl().startsWith(parser.getPrefix())) {
                            entry = new CacheEntry();
                            entry.setContentType(parser.getContentType());
                            entry.setContentLength(0L);
                            entry.setExpires(0L);
                            entry.setEtag((String) null);
                            entry.setCreated(parser.getCreated());
                            byte[] bytes = parser.getData();
                            result = new HttpResponse();
                            result.setBody(bytes);
                            if (target != null) {
                                target.loadFrom(bytes);
                                target.setOpen(true);
                                target.onChange(target, (byte) 5, target);
                                if (keepBody) {
                                    sendPayload(target, bytes);
                                }
                            }
                        } else {
                            // Other lines go to the app together with pendingStages, which the
                            // loop below then reads.
                            MidletApp.getInstance().processItem(parser, pendingStages);
                        }
                    }
                    Screen screen = null;
                    MenuScreen handler = request.getHandler();
                    Choice c = request.getTransport();
                    // With no handler on the request, the active MainCanvas screen is used. With
                    // no transport, the current screen is used, or an action item of the handler.
                    if (handler == null) {
                        MidletApp.getInstance().getCommands();
                        handler = MainCanvas.getActiveScreen();
                    }
                    if (c == null) {
                        if (handler == null) {
                            c = MidletApp.getInstance().getCurrentScreen();
                        } else {
                            c = ActionItem.create(handler, 4);
                        }
                    }
                    // Walks the stages from last to first. Each error screen is built around the
                    // current item, which is then replaced by an action item of that screen, so
                    // the first stage's screen ends up outermost and is the one pushed.
                    for (int i = pendingStages.size() - 1; i >= 0; i--) {
                        if(c instanceof FormItem){
                        ((FormItem)c).setScreen(handler);
                        }
                        StatusFlags frame = (StatusFlags) pendingStages
                                .elementAt(i);
                        screen = ErrorScreen.createErrorScreen(this, (FormItem)c, frame, null,
                                null, null, handler, false);
                        if (screen instanceof AlertDialog)
                            ((AlertDialog) screen).setScreen(handler);
                        if (screen instanceof Screen)
                            screen.setOwnerScreen(handler);

                        c = ActionItem.create((MenuScreen) screen, 4);
                    }
                    // A chain of screens is queued on the task queue. With no stages, the
                    // request's own transport, if it has one, goes to the parent listener.
                    if (screen != null) {
                        RunTask pushTask = new RunTask((FormItem) c, handler);
                        MidletApp.getInstance().getTaskQueue().enqueue(pushTask);
                    } else {
                        if (request.getTransport() != null)
                            MidletApp.getInstance().getParentListener().handle(request.getTransport(), request.getHandler());
                    }
                }

                if (entry != null) {
                    return result;
                }
                // Reached when no reply line matched, which includes a reply with no lines.
                throw new xfnf(request.getName());
            } catch (InterruptedIOException iioe) {
                throw iioe;
            } catch (SecurityException se) {
                throw se;
            } catch (xconn c) {
                throw c;
            } catch (xsvr s) {
                throw s;
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public final void setRequest(HttpRequest request) {
        this.request2 = request;
    }

    /**
     * Sets the one record the task loads or puts.
     *
     * @param record the record
     */
    public final void setRequest(SyncRecord record) {
        setTargets(record == null ? null : new SyncRecord[] {record});
    }

    /**
     * Makes sure a record is loaded before it is sent: a record that is not open is read
     * from its file on the local task queue (which does the file work), and the task waits.
     *
     * @param record the record
     */
    protected final void prepare(final SyncRecord record) {
        if (record == null || record.isOpen()) {
            return;
        }
        TaskScheduler local = MidletApp.getInstance().getTaskQueue();
        // Saves inline when there is no started queue to hand the work to, or when the caller
        // already is the queue's thread. Otherwise it queues the save and waits for it.
        if (!MidletApp.getInstance().isStarted() || local == null || Thread.currentThread() == local.getThread()) {
            record.save();
            return;
        }
        local.waitFor(new BackgroundTask2() {
            public void runTask() {
                record.save();
            }
        }, 0L);
    }

    /**
     * Keeps the body of a reply: the record's bytes, as received, are written to its file.
     *
     * @param target the record the reply was for
     * @param bytes the bytes of the record
     */
    private void sendPayload(SyncRecord target, byte[] bytes) {
        // Nothing is written when the record has no data name or there are no bytes.
        String name = target.getDataName();
        if (name != null && bytes != null) {
            ResourceManager registry = MidletApp.getInstance().getRegistry();
            registry.writeFile(name, target.getDefaultType(), bytes, registry.getStorage(target), target.isLocked());
        }
    }

    /**
     * @return the application property the server set in its last reply, or null
     */
    protected final String getSessionKey() {
        // The value is stored encrypted with the connection URL as key and decrypted on each read.
        return sessionKeyName == null ? null : Cipher.decryptString(ConnectionSettings.getUrl(), sessionKeyName);
    }

    /**
     * @return the property the server set in its last reply, or null
     */
    protected final String getSessionValue() {
        return sessionPropertyName == null ? null : Cipher.decryptString(ConnectionSettings.getUrl(), sessionPropertyName);
    }

    public final HttpResponse getResponse() {
        return response;
    }

    public final void setTargets(SyncRecord[] targets) {
        this.targets = targets;
    }

    public final void enableKeepBody(boolean keepBody) {
        this.keepBody = true;
    }

    public final Vector getPendingStages() {
        return pendingStages;
    }

    /**
     * @return the referer
     */
    public String getReferer() {
        return referer;
    }

    /**
     * @param referer the referer to set
     */
    public void setReferer(String referer) {
        this.referer = referer;
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable is thrown as it is. The
        // RuntimeException return type lets callers write throw rethrow(t), and the method never
        // returns.
        throw (T) thrown;
    }
}
