/*
 * Runs one HTTP request through the MIDP Generic Connection Framework and passes the response body
 * to the caller through a pipe. A caller builds an instance with create, may add request headers,
 * then calls connect, which starts a worker thread on run. openConnection sends the request, on
 * the worker in synchronous mode and on the caller otherwise, and readResponse then copies the
 * network stream into a ReadBuffer that getInputStream returns. The worker reports errors through
 * the volatile failure field, while connect polls connected and outputStream to follow progress.
 * Redirect targets, byte counters and the running-worker count are static and shared by all
 * instances.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * HttpTransfer class which contains the basics http transfer
 */
public final class HttpTransfer implements Runnable {

    private Logger log;
    private InputStream inputStream;
    private OutputStream outputStream;
    private HttpConnection connection;
    /**
     * Assigned only in run on the worker thread; in synchronous mode connect polls it and rethrows
     * it on the calling thread.
     */
    private volatile Throwable failure;
    /**
     * Stored by openConnection right after the response headers are read and before an error
     * status is thrown, so createResponseError and getResponseCode see the real code even on
     * failure.
     */
    private volatile int responseCode;
    private String method;
    private String url;
    private boolean resumable;
    /**
     * Byte offsets for the Range header; a rangeEnd below rangeStart, such as -1, leaves the range
     * open-ended.
     */
    private long rangeStart;
    private long rangeEnd;
    private String lastModified;
    private String contentType;
    private InputStream requestBody;
    private long requestLength;
    private int bufferSize;
    /**
     * Set by close; openConnection checks it after opening the connection and again after the
     * status arrives, so a close from another thread stops setup with a ConnectionException.
     */
    private boolean closed;
    /**
     * KeyValue pairs applied in insertion order by openConnection; only headers added before the
     * connection opens are sent.
     */
    private Vector requestHeaders;
    /**
     * Filled from the response by openConnection and searched by getHeaders; entries are only
     * appended, never cleared.
     */
    private Vector responseHeaders;
    private long contentLength;
    /**
     * If true, tracks the bytes read since the last reset.
     */
    private boolean trackProgress = false;
    private static boolean debugFlag = false;
    private static int maxRetries = 0;
    /**
     * The time in milliseconds when the progress values were last reset.
     */
    private long lastProgressTime = System.currentTimeMillis();
    /**
     * Number of bytes received since lastProgressTime was reset.
     */
    private long bytesSinceProgress = 0;
    /**
     * Receives the body through the PipeOutputStream held in outputStream; the caller reads it via
     * getInputStream, and it is null until openConnection succeeds.
     */
    private ReadBuffer buffer;
    private static Hashtable redirects = new Hashtable();
    private boolean synchronous;
    /**
     * When true, close also closes the network input, which is what ends a read blocked on it.
     */
    private static boolean closeInput = true;
    /**
     * Guards inputStream so that close, run and openConnection never close it twice or use it
     * after it has been nulled.
     */
    private Object lock = new Object();
    /**
     * Optional; when null, openConnection skips all radio, flight-mode and home-network checks.
     */
    private static SystemProps networkStatus;
    private static volatile int activeThreads = 0;
    /**
     * A value of zero or below turns the limit off in run; with the default of one, a transfer
     * started while another worker is running fails with ConnectionException.
     */
    public static int maxThreads = 1;
    /**
     * Total response bytes copied by readResponse across all instances; totalBytesWritten below
     * counts request-body bytes the same way.
     */
    public static long totalBytesRead = 0;
    private static boolean verboseFlag = false;
    public static long totalBytesWritten = 0;
    /**
     * Set by openConnection once the request is committed and polled by connect to end the
     * open-timeout wait.
     */
    private boolean connected = false;

    /**
     * Creates a new HTTP connector.
     * 
     * @param method the HTTP method to use ("GET", "POST", etc)
     * @param url the HTTP URL to open
     * @param resumable whether or not this is a resumable connection with the
     *            Range header set.
     * @param rangeStart the start of the range if resumable is true
     * @param rangeEnd the end of the range if resumable is true, or -1 if to the
     *            end of resource.
     * @param lastModified the optional last-modified value. Resume will only be
     *            attempted if equal.
     * @param contentType the content type to set in the HTTP header. Only used
     *            for POST.
     * @param requestBody the content body to send on a POST request using the
     *            content type above.
     * @param requestLength the length of the above body.
     * @param bufferSize the size of the read buffers in bytes
     * @param synchronous if true, will wait on the current thread until done
     * @return an initialized HTTP connector instance
     */
    public static HttpTransfer create(String method, String url, boolean resumable, long rangeStart, long rangeEnd, String lastModified, String contentType, InputStream requestBody, long requestLength, int bufferSize, boolean synchronous) {

        return new HttpTransfer(method, url, resumable, rangeStart, rangeEnd, lastModified, contentType, requestBody, requestLength, bufferSize, synchronous);
    }

    /**
     * Private constructor for the connection.
     */
    private HttpTransfer(String method, String url, boolean resumable, long rangeStart, long rangeEnd, String lastModified, String contentType, InputStream requestBody, long requestLength, int bufferSize, boolean synchronous) {
        this.method = method;
        this.url = url;
        this.resumable = resumable;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        this.lastModified = lastModified;
        this.contentType = contentType;
        this.requestBody = requestBody;
        this.requestLength = requestLength;
        this.bufferSize = bufferSize;

        closed = false;
        this.synchronous = synchronous;

        requestHeaders = new Vector();
        responseHeaders = new Vector();

        log = LogFactory.getLogger();
    }

    /**
     * Sets the max number of retries on failure.
     */
    public static void setMaxRetries(int retries) {
        maxRetries = retries;
    }

    private HttpResponseException createResponseError() {
        HttpResponseException error = null;
        int rc = responseCode;
        HttpConnection hc = connection;
        if (rc == HttpConnection.HTTP_MOVED_TEMP || rc == HttpConnection.HTTP_MOVED_PERM) {
            boolean add = false;
            if (null != url && "http://".length() < url.length()) {
                int pathStart = url.indexOf("/", "http://".length());
                if (pathStart + 1 < url.length() && pathStart > "http://".length()) {
                    String redirectFrom = url.substring(0, pathStart + 1);

                    String[] locations = getHeaders("location");

                    if (null != locations && 0 < locations.length) {
                        if ((null != log) && log.isEnabled("HttpConnector", "handleRemoteRedirection")) {
                            String message = "adding redirection from [" + redirectFrom + "] to [ " + locations[0] + "]";
                            log.info("HttpConnector", "handleRemoteRedirection", message);
                        }
                        // Only the first Location value is kept, and a later redirect for the same
                        // prefix replaces the stored one.
                        redirects.put(redirectFrom, locations[0]);
                        add = true;
                    }
                }
            }
            if (add) {
                error = new RedirectException();
            } else {
                error = new HttpResponseException();
            }
        } else if (rc >= 400) {
            // Error codes without a case below keep this plain HttpResponseException.
            error = new HttpResponseException();
            switch (rc) {
                case HttpConnection.HTTP_BAD_REQUEST:
                case HttpConnection.HTTP_BAD_METHOD:
                case HttpConnection.HTTP_PROXY_AUTH:
                case HttpConnection.HTTP_LENGTH_REQUIRED:
                case HttpConnection.HTTP_ENTITY_TOO_LARGE:
                case HttpConnection.HTTP_REQ_TOO_LONG:
                case HttpConnection.HTTP_BAD_GATEWAY:
                case HttpConnection.HTTP_GATEWAY_TIMEOUT:
                case HttpConnection.HTTP_VERSION: {
                    // These request, proxy and gateway failures all share GatewayException.
                    error = new GatewayException();
                    break;
                }

                case HttpConnection.HTTP_NOT_FOUND: {
                    error = new NotFoundException();
                    break;
                }

                case HttpConnection.HTTP_UNAVAILABLE: {
                    error = new ServiceUnavailableException();
                    break;
                }

                case HttpConnection.HTTP_UNAUTHORIZED: {
                    error = new UnauthorizedException();
                    break;
                }

                case HttpConnection.HTTP_INTERNAL_ERROR: {
                    error = new InternalServerException();
                    break;
                }

                case HttpConnection.HTTP_FORBIDDEN: {
                    error = new ForbiddenException();
                    break;
                }
            }
        }

        if (null != error) {
            error.setStatusCode(rc);
            error.setUrl(url);
            // The connection's own URL and message replace the requested URL when they can be
            // read; an IOException here leaves the earlier values in place.
            if (hc != null) {
                try {
                    error.setUrl(hc.getURL());
                    error.setMessage(hc.getResponseMessage());
                } catch (IOException e) { // Not critical
                }
            }
        }
        return error;
    }

    /**
     * Closes the transfer before throwing so its streams are released; the log shows the timeout
     * in whole seconds, 15500 ms becoming 15.
     */
    private void throwTimeout(int timeout) throws ConnectTimeoutException {
        if (null != log && log.isEnabled("HttpConnector", "timeout")) {
            log.info("HttpConnector", "timeout", "Connect timed out (" + (timeout / 1000) + ")");
        }
        close();
        throw new ConnectTimeoutException(url, timeout);
    }

    /**
     * Connects to the URL and starts reading the response in a new thread. In
     * synchronous mode the connection is also opened in that thread, and this
     * method waits for it within the given timeouts; otherwise the connection
     * is opened on the calling thread.
     * 
     * @param openTimeout the timeout for the socket open, in milliseconds.
     * @param responseTimeout the timeout for the reponse, in milliseconds.
     */
    public final synchronized void connect(int openTimeout, int responseTimeout) throws ConnectionException, ConnectTimeoutException, HttpResponseException, InterruptedIOException {
        boolean logEnabled = null != log && log.isEnabled("HttpConnector", "connect");
        long start = System.currentTimeMillis();
        try {
            Thread thread = new Thread(this);
            thread.setPriority(Thread.MIN_PRIORITY);

            /*
             * Sync mode: open and read in another thread, polling with a
             * growing sleep until connected or the open timeout passes, then
             * until the response arrives or the response timeout passes. A
             * failure from that thread is rethrown. A calling CancellableThread
             * can cancel the wait.
             */
            if (synchronous) {
                thread.start();
                CancellableThread cancellableThread = null;
                if (Thread.currentThread() instanceof CancellableThread) {
                    cancellableThread = (CancellableThread) Thread.currentThread();
                }
                // The sleep doubles from 1 ms while below 500, so it runs 1, 2, 4 and on up to
                // 256, then stays at 512 ms.
                long timeOut = System.currentTimeMillis() + openTimeout;
                long sleepTime = 1;
                while (!connected && System.currentTimeMillis() < timeOut) {
                    if (failure != null) {
                        // A failure recorded by the worker is rethrown here; the catch clauses
                        // below pass known types through and wrap the rest.
                        throw failure;
                    }
                    Thread.sleep(sleepTime);
                    if (cancellableThread != null && cancellableThread.isCancelled()) {
                        throw new InterruptedIOException("Connection cancelled.");
                    }

                    if (sleepTime < 500)
                        sleepTime <<= 1;
                }
                if (logEnabled) {
                    log.info("HttpConnector", "connect", "connectionOpen=" + connected);
                }
                if (!connected) {
                    throwTimeout(openTimeout);
                }
                if (logEnabled) {
                    log.info("HttpConnector", "connect", "Connected in " + (System.currentTimeMillis() - start) + "ms");
                }

                sleepTime = 1;
                timeOut = System.currentTimeMillis() + responseTimeout;
                // openConnection assigns outputStream last, so a non-null value means status,
                // headers and the input stream are all ready.
                while (outputStream == null && System.currentTimeMillis() < timeOut) {
                    if (failure != null) {
                        throw failure;
                    }
                    Thread.sleep(sleepTime);
                    if (cancellableThread != null && cancellableThread.isCancelled()) {
                        throw new InterruptedIOException("Connection cancelled.");
                    }

                    if (sleepTime < 500)
                        sleepTime <<= 1;
                }
                if (outputStream == null) {
                    // The reported timeout is the total wait allowed, open plus response.
                    throwTimeout(openTimeout + responseTimeout);
                }
                HttpResponseException re;
                // openConnection already throws for 400 and above, so here this mainly turns a 301
                // or 302 into a RedirectException or a plain HttpResponseException.
                if ((re = createResponseError()) != null) {
                    throw re;
                }
            } else {
                // Not synchronous
                openConnection();
                // The worker starts only after the request succeeded on this thread, and it only
                // copies the body.
                thread.start();
            }
            if (logEnabled) {
                log.info("HttpConnector", "connect", "Responded in " + (System.currentTimeMillis() - start) + "ms");
            }
        } catch (InterruptedException e) {
            throw new InterruptedIOException("Connection interrupted.");
        } catch (InterruptedIOException iio) {
            throw iio;
        } catch (SecurityException sec) {
            throw sec;
        } catch (ConnectionException ce) {
            throw ce;
        } catch (HttpResponseException he) {
            throw he;
        } catch (Throwable t) {
            ConnectionException ce = null;
            // An IOException with a null or empty message skips the lookup and gets the generic
            // ConnectionException.
            if (t instanceof IOException && (t.getMessage() == null || t.getMessage() == "")) {
                // Handle case for IOException("")
                if (networkStatus != null) {
                }
            } else {
                // ConnectorFactory may map the message to a more specific ConnectionException;
                // when it returns null, a generic one carrying t's text is used.
                ce = ConnectorFactory.findConnector(t.getMessage());
            }
            if (null == ce) {
                ce = new ConnectionException(t.toString());
            }
            throw ce;
        } finally {
            // Any exit before the pipe exists, whether timeout or failure, closes the transfer
            // here.
            if (outputStream == null) {
                close();
            }
        }
    }

    /**
     * Null until openConnection has succeeded; the caller reads the body from this buffer while
     * the worker fills it.
     */
    public final InputStream getInputStream() {
        return buffer;
    }

    /**
     * Opens the connection if synchronous and reads the response, recording
     * any failure.
     */
    public final void run() {
        try {
            try {
                // Reaching the limit is recorded as the failure rather than thrown out of run.
                if ((maxThreads > 0) && (activeThreads >= maxThreads)) {
                    throw new ConnectionException("Max threads (" + maxThreads + ") exceeded.");
                }
                activeThreads++;
                // In asynchronous mode connect has already opened the connection on the calling
                // thread.
                if (synchronous) {
                    openConnection();
                }

                readResponse();
            } catch (HttpResponseException e) {
                failure = e;
            } catch (ConnectionException ce) {
                failure = ce;
            } catch (InterruptedIOException e) {
                failure = e;
            } catch (IOException ex) {
                // Other IOExceptions are translated the same way as in connect and openConnection.
                ConnectionException ce = null;
                if (ex.getMessage() != null) {
                    ex.getMessage();
                }
                ce = ConnectorFactory.findConnector(ex.getMessage());
                if (null == ce) {
                    ce = new ConnectionException(ex.toString());
                }
                failure = ce;
            } catch (Throwable e) {
                failure = e;
            }
        } finally {
            // Runs on every exit: lowers the worker count, closes the pipe and the input, and
            // wakes any thread waiting on this object.
            activeThreads--;
            close();

            synchronized (lock) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                    }
                    inputStream = null;
                }
            }
            synchronized (this) {
                notifyAll();
            }
        }
    }

    /**
     * Reads the input stream until EOF and writes the bytes read to the
     * output stream.
     */
    private synchronized void readResponse() throws IOException {
        // Synchronized on this like connect, so the copy starts only after connect has returned
        // and released the monitor.
        boolean debugEnabled = log != null && log.isDebugEnabled("HttpConnector", "read");
        if (log != null) {
            log.isEnabled("HttpConnector", "read");
        }

        if (debugEnabled) {
            log.debug("HttpConnector", "read", "Starting to read.");
        }

        // Registers the worker thread with the buffer it is about to fill.
        buffer.setReader(Thread.currentThread());
        byte[] buf = new byte[bufferSize];
        int len = 0;
        try {
            int count = 0;
            if (trackProgress) {
                // Progress counters restart with each call, so they count bytes read by this copy.
                lastProgressTime = System.currentTimeMillis();
                bytesSinceProgress = 0;
            }

            // A read of 0 or -1 ends the copy, and each chunk is at most bufferSize bytes.
            while ((len = inputStream.read(buf)) > 0) {
                totalBytesRead += len;
                if (trackProgress) {
                    bytesSinceProgress += len;
                }
                outputStream.write(buf, 0, len);

                // Lets the consumer and other threads run between chunks.
                Thread.yield();
            }
        } catch (IOException ie) {
            if (null != buffer) {
                // Stores the error in the buffer so the reader of getInputStream sees it, then
                // rethrows it for run to record.
                buffer.setError(ie);
            }
            throw ie;
        } finally {
            // Closes the pipe's write side whether the copy ended normally or not.
            close();
        }
    }

    /**
     * Closes connection.
     */
    public final void close() {
        closed = true;
        if (null != outputStream) {
            try {
                outputStream.close();
            } catch (Exception e) {
            }
        }
        /*
         * Closing the input stream here also ends a read blocked on it.
         */
        if (closeInput) {
            synchronized (lock) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                    }
                    inputStream = null;
                }
            }
        }
    }

    /**
     * Opens internal streams.
     * 
     * @throws ConnectionException is there's a connection error.
     */
    private void openConnection() throws IOException {
        // Clears results from any earlier attempt so connect's polls and the finally block below
        // see only this attempt.
        connection = null;
        OutputStream out = null;
        buffer = null;
        outputStream = null;

        boolean debugEnabled = null != log && log.isDebugEnabled("HttpConnector", "open");
        boolean infoEnabled = null != log && log.isEnabled("HttpConnector", "open");

        try {
            connected = false;
            if (networkStatus != null) {
                // Each status check is skipped when its value is null; only an explicit false or
                // true raises the exception.
                if (networkStatus.isServiceEnabled() != null && (networkStatus.isServiceEnabled() == false)) {
                    throw new ConnectionException("No radio access.");
                }
            }
            if (networkStatus != null) {
                if (networkStatus.isFlagSet() != null && (networkStatus.isFlagSet() == true)) {
                    throw new FlightModeException("Flight mode.");
                }
            }

            if (networkStatus != null) {
                if (networkStatus.isDebugProperty() != null) {
                    networkStatus.refreshNetworkFlag();
                    // Refreshes the network flag, then fails when neither the debug property nor
                    // the refreshed flag is true.
                    if (networkStatus.isDebugProperty() == false && networkStatus.refreshNetworkFlag() == false) {
                        throw new NotHomeNetworkException("Not on home network.");
                    }
                }
            }

            if (debugEnabled) {
                log.debug("HttpConnector", "open", "Opening connection (" + url + ").");
            }

            /*
             * Handle redirects within this application, as some MIDP
             * implementations don't.
             */
            String target = resolveRedirect(url);
            if (debugEnabled && !url.equals(target)) {
                log.debug("HttpConnector", "open", "Connection is redirected to(" + target + ").");
            }

            // POST opens read-write so a body can be sent; every other method opens read-only.
            connection = HttpConnectionFactory.open(target, method, (method == "POST") ? Connector.READ_WRITE : Connector.READ, true);
            // A close from another thread while the connection opened aborts here.
            if (closed) {
                throw new ConnectionException("Connector closed.");
            }
            connection.setRequestMethod(method);

            byte[] body = null;

            for (int i = 0; i < requestHeaders.size(); i++) {
                KeyValue tuple = (KeyValue) requestHeaders.elementAt(i);
                connection.setRequestProperty(tuple.name, tuple.value);
            }

            /*
             * Resume from rangeStart if requested.
             */
            if (resumable) {
                // rangeStart 100 with rangeEnd 199 sends "bytes=100-199"; with rangeEnd -1 it
                // sends "bytes=100-".
                String contentRange = "bytes=" + rangeStart + "-";
                if (rangeEnd >= rangeStart) {
                    contentRange += rangeEnd;
                }
                connection.setRequestProperty("Range", contentRange);
                // If-Range
                if (lastModified != null) {
                    // Under HTTP's If-Range rule the server sends the whole resource instead of
                    // the range when this value no longer matches.
                    connection.setRequestProperty("If-Range", lastModified);
                }
            }

            Thread.yield();
            if (method == "POST" && requestBody != null) {
                connection.setRequestProperty("Content-Type", contentType);
                // A negative length leaves Content-Length unset.
                if (requestLength >= 0) {
                    connection.setRequestProperty("Content-Length", String.valueOf(requestLength));
                }
                out = connection.openOutputStream();

                // Set before the body is streamed, so connect's open-timeout wait ends and the
                // upload counts against the response timeout.
                connected = true;

                byte[] buff = new byte[bufferSize];
                int len = 0, count = 0;
                while ((len = requestBody.read(buff)) != -1) {
                    out.write(buff, 0, len);
                    totalBytesWritten += len;
                    Thread.yield();
                }
                out.close();
                // Cleared so the finally block does not close the stream again.
                out = null;
                Thread.yield();
            }

            // Also reached for requests without a body, right before blocking on the response.
            connected = true;
            if (infoEnabled)
                log.info("HttpConnector", "open", "Waiting for response.");

            // Blocks until the status line arrives; in synchronous mode connect is polling
            // outputStream meanwhile.
            int rc = connection.getResponseCode();

            Thread.yield();
            if (infoEnabled)
                log.info("HttpConnector", "open", "responseCode=" + rc);

            if (closed) {
                throw new ConnectionException("Connector closed.");
            }
            // Collects headers until the first null key, for getHeaders and createResponseError to
            // read later.
            for (int i = 0; connection.getHeaderFieldKey(i) != null; i++) {
                String key = connection.getHeaderFieldKey(i);
                String value = connection.getHeaderField(i);
                responseHeaders.addElement(new KeyValue(key, value));
            }

            responseCode = rc;
            if (rc >= 400) { // MicroEmulator's openInputStream throws on an error status: report the status
                throw createResponseError();
            }
            inputStream = connection.openInputStream();
            contentLength = connection.getLength();
            long expire = connection.getExpiration();
            long httpDate = connection.getDate();
            // The response's values replace the request's lastModified and contentType, which the
            // getters then return.
            lastModified = connection.getHeaderField("Last-Modified");
            contentType = connection.getType();
            Thread.yield();

            // outputStream is set last, so its non-null value is the signal connect waits for.
            buffer = new ReadBuffer(bufferSize);
            outputStream = new PipeOutputStream(buffer);

            if (infoEnabled)
                log.info("HttpConnector", "open", "contentLength=" + contentLength);
        } catch (HttpResponseException he) {
            throw he;
        } catch (ConnectionException ce) {
            throw ce;
        } catch (InterruptedIOException iio) {
            throw iio;
        } catch (IOException ex) {
            // ConnectorFactory may map the message to a specific ConnectionException; otherwise a
            // generic one wraps the exception text.
            ConnectionException ce = null;
            if (ex.getMessage() != null) {
                ex.getMessage();
            }
            ce = ConnectorFactory.findConnector(ex.getMessage());
            if (null == ce) {
                ce = new ConnectionException(ex.toString());
            }
            throw ce;
        } finally {
            try {
                // Closes a request-body stream left open by a failure during upload.
                if (null != out) {
                    out.close();
                }
            } catch (Exception e) {
                // Intentionally empty
            }

            // Without an input stream nothing else closes the connection, so it is closed here.
            if (null == inputStream && null != connection) {
                try {
                    connection.close();
                } catch (Exception e) {
                    // Intentionally empty
                }
            }

            if (null != inputStream) {
                // Hands the connection to ClosingInputStream together with the stream.
                inputStream = new ClosingInputStream(inputStream, connection);
            }
            // An input stream without a pipe means setup failed after opening it, so the stream is
            // closed under lock.
            if (inputStream != null && outputStream == null) {
                synchronized (lock) {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                        }
                        inputStream = null;
                    }
                }
            }
        }
    }

    /**
     * Returns the HTTP status code.
     */

    public final int getResponseCode() {
        return this.responseCode;
    }

    /**
     * Returns the content length value.
     */
    public final long getContentLength() {
        return this.contentLength;
    }

    /**
     * Returns the last modified value.
     */
    public final String getLastModified() {
        return this.lastModified;
    }

    /**
     * Returns the content type.
     */
    public final String getContentType() {
        return this.contentType;
    }

    /**
     * Returns the values of all response headers with the given name,
     * ignoring case.
     */
    public final String[] getHeaders(String name) {
        // Returns an empty array, never null, when nothing matches; two Set-Cookie headers give a
        // two-element array in arrival order.
        Vector values = new Vector();
        for (int i = 0; i < this.responseHeaders.size(); i++) {
            KeyValue tuple = (KeyValue) this.responseHeaders.elementAt(i);
            if (tuple.name.equalsIgnoreCase(name)) {
                values.addElement(tuple.value);
            }
        }

        String[] ret = new String[values.size()];
        values.copyInto(ret);
        return ret;
    }

    /**
     * Adds a request header to be send before connecting.
     */
    public final void addRequestHeader(String name, String value) {
        // Duplicates are kept and each is applied in order when the connection opens.
        requestHeaders.addElement(new KeyValue(name, value));
    }

    public static String appendQueryParam(String url, String keyValue) {
        if (url.indexOf("?") == -1) {
            url += "?" + keyValue;
        } else {
            url += "&" + keyValue;
        }
        return url;
    }

    /**
     * Looks for the key after "?" first, then after "&", and returns the text up to the next "&"
     * or the end, or null when absent.
     */
    public static String getQueryParam(String url, String key) {
        String retVal = null;
        int i;

        /**
         * Check for key in first parameter.
         */
        int equalsPos = url.indexOf(new StringBuffer().append("?").append(key).append("=").toString());
        /**
         * If not found, check next parameters.
         */
        if (equalsPos == -1)
            equalsPos = url.indexOf(new StringBuffer().append("&").append(key).append("=").toString());

        if (equalsPos != -1) {
            int valueStartIndex = equalsPos + key.length() + 2;
            if ((i = url.indexOf("&", valueStartIndex)) == -1)
                retVal = url.substring(valueStartIndex);
            else
                retVal = url.substring(valueStartIndex, i);
        }
        return retVal;
    }

    /**
     * Shared by all instances; null turns off the network checks in openConnection.
     */
    public static void setNetworkStatus(SystemProps networkStatus) {
        HttpTransfer.networkStatus = networkStatus;
    }

    /**
     * Applies a stored redirection for the URL's host part, if any.
     */
    private static String resolveRedirect(String url) {
        StringBuffer buf = new StringBuffer(url);
        int pathStart;
        if (url.startsWith("http://") && (pathStart = url.indexOf("/", "http://".length())) > "http://".length() && url.length() > pathStart) {
            String redirectFrom = url.substring(0, pathStart + 1);
            String redirectTo = null;
            try {
                // Lookup errors are ignored and leave the URL as it is.
                redirectTo = (String) redirects.get(redirectFrom);
            } catch (Throwable t) {
            }

            if (null != redirectTo && "http://".length() < redirectTo.length()) {
                buf.setLength(0);
                buf.append(redirectTo);
                if (url.length() > pathStart + 1) {
                    buf.append(url.substring(pathStart + 1, url.length()));
                }
            }
        }

        return buf.toString();
    }
}
