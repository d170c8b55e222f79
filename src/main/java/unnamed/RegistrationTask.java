/*
 * A background task base that wraps the superclass execute with a license check and an optional
 * config check. It maps network and service failures to error state and application handlers. It
 * then launches any pending device-registration or rights-object request from the prefs store. A
 * request is opened either through platformRequest, or by downloading a descriptor, saving it in
 * the private directory and invoking an install action through the content handler registry.
 * Whatever happens, a finally block re-enqueues the task on the main queue when that queue exists
 * and the task has an id.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

import javax.microedition.content.Invocation;
import javax.microedition.content.Registry;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.io.file.FileConnection;

public abstract class RegistrationTask extends BackgroundTask2
        implements Codes, Observer2, ScreenRequest, HandlerTask {

    private Style dataStore;
    /**
     * The record handed to handleRequest, and whose stored file may be deleted, when the
     * superclass execute throws StorageException.
     */
    private SyncRecord request;
    private FormItem currentItem;
    /**
     * execute sets this to null whenever the superclass work returns or fails with one of the
     * three handled exceptions. Otherwise only setScreen changes it.
     */
    private MenuScreen screen;
    private Choice item;
    /**
     * Fixed by the constructor. isAsync and isHandled both return it.
     */
    private boolean async;

    public RegistrationTask(boolean activateThread, boolean isAsync) {
        new Object();
        async = isAsync;
    }

    public void execute() {
        try {
            try {
                try {
                    // Any exception from this check or checkConfig skips the superclass work, but
                    // the finally block below still runs.
                    MidletApp.getInstance().verifyLicense();
                    // checkConfig runs only while config flag 70 is on.
                    if (MidletApp.getInstance().getConfig().isFlagEnabled((short) 70)) {
                        MidletApp.getInstance().checkConfig();
                    }
                    try {
                        super.execute();
                    } catch (NotHomeNetworkException notHome) {
                        setState(5);
                        setError(notHome);
                        MidletApp.getInstance().handleTask(this);
                    } catch (FlightModeException flightMode) {
                        setState(5);
                        setError(flightMode);
                        MidletApp.getInstance().handleBusy(this);
                    } catch (ServiceException svcErr) {
                        setState(5);
                        setError(svcErr);
                        MidletApp.getInstance().handleDelayed(this);
                    } catch (StorageException storErr) {
                        // Cleanup before rethrowing: the pending request goes to handleRequest,
                        // and for a default-type record the file at the storage's base URL plus
                        // the data name is deleted. Errors in this cleanup are swallowed, so the
                        // original StorageException propagates.
                        try {
                            SyncRecord pending;
                            if ((pending = request) != null) {
                                handleRequest(pending);
                                if (pending.getDefaultType() == SyncRecord.TYPE_DEFAULT) {
                                    ServerConfig cfg = MidletApp.getInstance()
                                            .getRegistry().getStorage(pending);
                                    if (cfg != null) {
                                        String path = new StringBuffer().append(cfg.getBaseUrl())
                                                .append(pending.getDataName()).toString();
                                        FileUtil.deletePath(path, true);
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        throw storErr;
                    }
                    screen = null;
                    // Exceptions in the registration step are swallowed, so they neither fail
                    // execute nor stop the re-enqueue in the finally block.
                    try {
                        Request prefs = MidletApp.getInstance().getPrefsStore();
                        // At most one request is launched per run. Device registration comes first
                        // while it has a URL and no response; otherwise the rights-object request
                        // is tried under the same rule.
                        if (prefs.getPendingRequest() != null) {
                            if (prefs.getDeviceRegistrationUrl() != null
                                    && prefs.getRegistrationResponse() == null) {
                                System.out.println(new StringBuffer()
                                        .append("deviceRegistrationUrl=")
                                        .append(prefs.getDeviceRegistrationUrl()).toString());
                                // Config boolean 146 (default false) chooses between the
                                // download-and-install path and handing the URL to the platform
                                // with platformRequest.
                                if (MidletApp.getInstance().getConfig()
                                        .getBoolean((short) 146, false)) {
                                    downloadAndInstall(prefs.getDeviceRegistrationUrl(),
                                            "registration.dd");
                                } else {
                                    MidletApp.getInstance().getMidlet()
                                            .platformRequest(prefs.getDeviceRegistrationUrl());
                                }
                                // Either launch path stamps the request date and registration time
                                // from CacheRecord.now(), then queues a RequestBatch for the prefs
                                // store after the config's retry delay.
                                prefs.setRegistrationDate(new Date(CacheRecord.now()));
                                prefs.setRegistrationTime(CacheRecord.now());
                                RequestBatch rb = new RequestBatch(prefs);
                                MidletApp.getInstance().getTaskQueue()
                                        .schedule(rb, MidletApp.getInstance()
                                                .getConfig().getRetryDelay());
                            } else if (prefs.getRoRequestUrl() != null
                                    && prefs.getRoResponse() == null) {
                                System.out.println(new StringBuffer()
                                        .append("roRequestUrl=")
                                        .append(prefs.getRoRequestUrl()).toString());
                                if (MidletApp.getInstance().getConfig()
                                        .getBoolean((short) 146, false)) {
                                    downloadAndInstall(prefs.getRoRequestUrl(),
                                            "pnp_ro_aqusition.dd");
                                } else {
                                    MidletApp.getInstance().getMidlet()
                                            .platformRequest(prefs.getRoRequestUrl());
                                }
                                prefs.setRoRequestDate(new Date(CacheRecord.now()));
                                prefs.setRegistrationTime(CacheRecord.now());
                                RequestBatch rb = new RequestBatch(prefs);
                                MidletApp.getInstance().getTaskQueue()
                                        .schedule(rb, MidletApp.getInstance()
                                                .getConfig().getRetryDelay());
                            }
                        }
                    } catch (Exception e) {
                    }
                } catch (Exception outerExc) {
                    throw outerExc;
                }
            } finally {
                // Runs whether execute returned or threw. The task goes back on the main queue
                // only when that queue exists and the task has an id.
                if (MidletApp.getInstance().getMainQueue() != null
                        && getId() != null) {
                    MidletApp.getInstance().getMainQueue().enqueue(this);
                }
            }
        } catch (Throwable t) {
            throw t;
        }
    }

    // fetches a download descriptor, stores it locally and hands it to the platform installer
    private void downloadAndInstall(String downloadUrl, String fileName) {
        DataInputStream in = null;
        StringBuffer content = new StringBuffer();
        HttpConnection conn = null;
        try {
            // Only a 200 response is read. Any other code or an exception leaves content empty,
            // and the method then does nothing more.
            conn = (HttpConnection) Connector.open(downloadUrl);
            conn.setRequestMethod("GET");
            int code = conn.getResponseCode();
            if (code == 200) {
                in = ((InputConnection) conn).openDataInputStream();
                int ch;
                // Each byte is appended as one char, with no character decoding.
                while ((ch = in.read()) != -1) {
                    content.append((char) ch);
                }
            }
        } catch (Exception e) {
        } finally {
            try {
                if (conn != null) {
                    conn.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException ioe) {
            }
        }
        if (content.length() > 0) {
            String baseUrl = MidletApp.getInstance().getConfig().getPrivateDir();
            String contentStr = content.toString();
            String path = new StringBuffer().append(baseUrl).append(fileName).toString();
            OutputStream os = null;
            FileConnection fc = null;
            try {
                // An existing file is deleted and created again, so the file ends up holding only
                // this download.
                if (!FileUtil.exists(path)) {
                    FileUtil.createFile(path);
                } else {
                    FileUtil.deletePath(path, true);
                    FileUtil.createFile(path);
                }
                fc = (FileConnection) Connector.open(path, Connector.READ_WRITE);
                // The write happens only if the file exists after creation. Write failures are
                // swallowed, and the install below is still tried.
                if (fc.exists()) {
                    os = fc.openOutputStream();
                    os.write(contentStr.getBytes());
                }
            } catch (Throwable t) {
            } finally {
                try {
                    if (os != null) {
                        os.close();
                    }
                } catch (Exception e) {
                }
                try {
                    if (fc != null) {
                        fc.close();
                    }
                } catch (Exception e) {
                }
            }
            // The same path the descriptor was saved to, used as the invocation URL.
            String installUrl = new StringBuffer().append(baseUrl).append(fileName).toString();
            try {
                Registry registry = null;
                // The registry is looked up by the midlet's class name. The invocation asks for
                // the install action on an OMA download descriptor type and requires a response.
                // Any failure is swallowed.
                registry = Registry.getRegistry(MidletApp.getInstance().getMidlet().getClass().getName());
                Invocation inv = new Invocation(installUrl);
                inv.setID("com.sonyericsson.omadownloadv1");
                inv.setAction("install");
                inv.setType("application/vnd.oma.dd+xml");
                inv.setResponseRequired(true);
                registry.invoke(inv);
                inv.getStatus();
            } catch (Throwable t) {
            }
        }
    }

    public Short getCommandKey() {
        return getId();
    }

    public Object[][] getOptions() {
        return getParams();
    }

    public short getAnchor() {
        return 0;
    }

    public short getPadding() {
        return 0;
    }

    /**
     * Reports the async flag given to the constructor.
     */
    public boolean isHandled() {
        return isAsync();
    }

    public Action getTarget() {
        // Only a current item that is also an Action is returned; otherwise null.
        return currentItem instanceof Action ? (Action) currentItem : null;
    }

    public final boolean isAsync() {
        return async;
    }

    public Choice getItem() {
        return item;
    }

    public final void setItem(Choice item) {
        this.item = item;
    }

    public final FormItem getCurrentItem() {
        return currentItem;
    }

    public final void setCurrentItem(FormItem currentItem) {
        this.currentItem = currentItem;
    }

    /**
     * Queues any task on the application's task queue after the given delay, without needing an
     * instance.
     */
    protected static void schedule(BackgroundTask2 task, long delay) {
        MidletApp.getInstance().getTaskQueue().schedule(task, delay);
    }

    public final SyncRecord getRequest() {
        return request;
    }

    public final void setRequest(SyncRecord request) {
        this.request = request;
    }

    public final MenuScreen getScreen() {
        return screen;
    }

    public final void setScreen(MenuScreen screen) {
        this.screen = screen;
    }

    public void runTask() {
    }

    /**
     * Passes the event of a task this one watches on to its own listeners.
     */
    public void onEvent(BackgroundTask2 task, byte event) {
        notifyListeners(task, event);
    }

    public final void setOptions(Object[][] options) {
        // The new options go first and the existing params second into ParamUtil.merge, and the
        // result replaces the params.
        setParams(ParamUtil.merge(options, getParams()));
    }

    /**
     * Called with the pending request when the superclass execute throws StorageException, before
     * the record's stored file is deleted.
     */
    public abstract boolean handleRequest(SyncRecord record);

    public final Style getStore() {
        return dataStore;
    }

    public final void setStore(Style store) {
        this.dataStore = store;
    }
}
