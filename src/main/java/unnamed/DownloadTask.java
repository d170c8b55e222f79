package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.file.FileConnection;

/**
 * This actually handles the downloading of a file to the disk.
 * After a file is downloaded successfully, the progress and current file
 * are updated in the queue.
 */
public final class DownloadTask extends BackgroundTask
{
    /**
     * Shared by all tasks. Holds records of unfinished downloads keyed by fileRoot + path +
     * relativePath + fileName, kept so a later attempt can resume from the temp file.
     */
    private static Hashtable pendingFiles = new Hashtable();
    private DownloadRequest queue;
    private boolean loggedIn;

    /**
     * @param queue Queue instance
     */
    public DownloadTask(final DownloadRequest queue)
    {
        if (queue == null) {
            throw new IllegalArgumentException("efd1589d3d65");
        }

        setBackground(true);
        this.queue = queue;
    }

    /**
     * Removes all logged downloads and deletes their files from
     * the local file system.
     */
    public static void deleteAllFiles()
    {
        // Failed deletions are ignored so the remaining files are still tried. The map is cleared
        // either way.
        for (Enumeration files = pendingFiles.elements();files.hasMoreElements();) {
            final Transfer connector = (Transfer)files.nextElement();
            try {
                FileUtil.deletePath(connector.getTempPath(), true);
            } catch (IOException e) {
            }
        }
        pendingFiles.clear();
    }

    /**
     * Removes older files from the queue.
     * 
     * @param maxPending Maximum number of downloads to keep on disk
     */
    private static void trimCache(final int maxPending)
    {
        // Remove the oldest entries until within the limit
        while (pendingFiles.size() > maxPending) {
            // Each pass scans every entry and evicts the one with the smallest timestamp. Passes
            // repeat until the size is at most maxPending.
            Enumeration files = pendingFiles.elements();
            Transfer minConnector = null;
            while (files.hasMoreElements()) {
                final Transfer connector = (Transfer)files.nextElement();
                if (minConnector == null || minConnector.getTimestamp() > connector.getTimestamp()) {
                    minConnector = connector;
                }
            }

            try {
                if (minConnector != null) {
                    // The key must be built exactly as transferId in download(). If the remove
                    // misses, the size never drops and the outer loop does not end.
                    pendingFiles.remove(minConnector.getRoot() + minConnector.getPath() +
                                        minConnector.getRelativePath() + minConnector.getFileName());
                    // The entry is removed before its temp file is deleted, so a failed delete
                    // still lets the loop progress.
                    FileUtil.deletePath(minConnector.getTempPath(), true);
                }
            } catch (IOException ex) {
            }
        }
    }

    /**
     * @see BackgroundTask#runTask()
     */
    public final void runTask()
    {
        try {
            if (queue != null) {
                // Audio items get the session hash appended to their URL. Without a hash, xfbdn is
                // thrown and handled by the login below.
                final boolean audio = ((queue.getRequestType() != null)
                                       && queue.getRequestType().equals("audio"));

                for (;queue.hasMoreElements();) {
                    try {
                        final Resource item = (Resource)queue.nextElement();

                        // Resolve protected URLs
                        String url = item.getUrl();
                        final String path = item.getPath();
                        final String relativePath = item.getRelativePath();
                        final String fileName = item.getFileName();
                        if (audio) {
                            final String hash = MidletApp.buildSessionHash();
                            if (hash == null) {
                                throw new xfbdn();
                            }
                            url = HttpTransfer.appendQueryParam(url, hash);
                        }

                        // Download file
                        final long itemSize = item.getSize();
                        final boolean forceDownload = item.isForced();
                        final String fileRoot = MidletApp.getInstance().resolveUrl(item);
                        // fileRoot is resolved per item, so items of one queue may be stored under
                        // different roots.
                        final boolean success = download(url, fileRoot, path, relativePath, fileName, itemSize, forceDownload);

                        // Notify item that download is complete
                        item.setDownloaded(success);
                        item.notifyEvent(item, (byte)2, item);
                        Language.getInstance().notifyEvent(Language.getInstance(),
                                                           (byte)2, item);

                        // Add to playlist if applicable
                        if (success && item.getPlaylist() != null) {
                            // The playlist entry is written only for a successful download, one
                            // second later on the task queue.
                            final M3uWriter writer = new M3uWriter(fileRoot, item);
                            MidletApp.getInstance().getTaskQueue().schedule(writer, 1000L);
                        }

                        // Notify queue that download is complete
                        Language.getInstance().updateQueue(queue);

                        // Process pending events
                        Language.getInstance().processEvents();
                    } catch (xfbdn fe) {
                        // Only audio requests try a login; for other requests xfbdn is dropped and
                        // the loop moves on. The failed item has already been taken from the queue
                        // and is not retried here.
                        if (audio) {
                            // A login is attempted once per task. A second xfbdn after a
                            // successful login ends the task.
                            if (loggedIn) {
                                throw fe;
                            }
                            final BackgroundTask2 loginTask = new AudioLoginTask();
                            try {
                                // The login may block for up to 90 seconds.
                                MidletApp.getInstance().getTaskQueue().runWithTimeout(loginTask,
                                                                                      90000L);
                            } catch (Exception e) {
                                // Prefer the error reported by the login task itself
                                final Throwable loginError = loginTask.getError();
                                // An error recorded by the login task is thrown in preference to
                                // the exception from runWithTimeout.
                                if (loginError != null) {
                                    throw loginError;
                                }
                                throw e;
                            }
                            // with the new session the files go on (once)
                            loggedIn = true;
                            // Clears the queue's exception so the remaining items continue with
                            // the new session.
                            queue.setException(null);
                        }
                    }
                }
            }
        } catch (Throwable t) {
            // Rethrows checked throwables without declaring them.
            throw rethrow(t);
        }
    }

    /**
     * Downloads a file. Resumes the download if it was interrupted.
     * 
     * @param url External URL
     * @param fileRoot File system root
     * @param path Local path below the root
     * @param relativePath Relative local path
     * @param fileName File name
     * @param fileSize Size of file
     * @param force Whether to download if file exists
     * @return Whether the file is available locally
     */
    private boolean download(final String url, final String fileRoot,
                             final String path, final String relativePath, final String fileName, long fileSize,
                             final boolean force) throws Throwable
    {
        boolean existingSuccess = false;
        FileConnection connection = null;
        HttpTransfer httpConnector = null;
        InputStream bufferedInput = null;
        OutputStream out = null;

        // Check if file exists locally and if not then download
        final String transferId = fileRoot + path + relativePath + fileName;
        long actualSize = 0;
        Transfer connector = null;
        IOException ioException = null;
        long requestTime = Clock.now();
        long responseTime = 0;
        try {
            boolean needsDownload = true;
            boolean fileExists = false;

            // An existing file is kept unless the item is forced. The finally block still runs, so
            // statistics are logged and queue.execute() is called with no transfer.
            if ((fileExists = FileUtil.exists(transferId)) && !force) {
                // If not an overwrite, assume file exists correctly
                existingSuccess = true;
                needsDownload = false;
            }

            if (needsDownload) {
                connector = (Transfer)getPendingFiles().get(transferId);

                // Make sure URL matches
                if (connector != null && connector.getUrl() != null &&
                    !connector.getUrl().equals(url)) {
                    connector = null;
                }

                // Allocate temp connector if one wasn't found
                if (connector == null) {
                    // The temp name is the current time in milliseconds plus ".tmp", placed in the
                    // target file's directory.
                    connector = new Transfer(fileRoot, path, relativePath,
                                             fileName, System.currentTimeMillis() + ".tmp", 0L,
                                             fileSize, url);
                    getPendingFiles().put(transferId, connector);

                    // Trim cache
                    final int maxPending = MidletApp.getInstance().getConfig()
                                           .getIntProperty((short)139, 10);
                    trimCache(maxPending);
                }

                // Update timestamp
                connector.setTimestamp(Clock.now());

                // Get existing file connection
                final String partpath = connector.getTempName();
                final String targetPath = fileRoot + path + relativePath + partpath;

                // The last-modified value saved by the previous attempt is sent with the request.
                // The value from this response replaces it below.
                final String remotePath = connector.getLastModified();
                Thread.yield();

                connection = (FileConnection)Connector.open(targetPath, Connector.READ_WRITE);
                Thread.yield();
                if (!connection.exists()) {
                    FileUtil.createFile(targetPath);
                }

                final int downloadChunkSize = MidletApp.getInstance().getConfig().getIntProperty((short)59, 32 * 1024);

                // If partial download, then set range header and try to append
                final int readTimeout = 60000;
                // The bytes already in the temp file decide whether a range is requested; a
                // non-zero size asks to continue from that offset.
                actualSize = connection.fileSize();
                httpConnector = HttpTransfer.create("GET", url, actualSize > 0, actualSize, -1L,
                                                    remotePath, null, null, -1L, downloadChunkSize, true);
                httpConnector.connect(30000, readTimeout);

                // Get status code indicating if partial download was honored
                final int response = httpConnector.getResponseCode();
                // Only 206 Partial Content appends to the temp file; any other status restarts
                // from byte 0.
                final boolean partialResponse = (response == HttpConnection.HTTP_PARTIAL);
                System.out.println("partial=" + partialResponse);
                System.out.println("httpConnector.getFileSize()=" + httpConnector.getContentLength());

                final String remoteDate = httpConnector.getLastModified();
                connector.setLastModified(remoteDate);

                final String contentType = httpConnector.getContentType();
                System.out.println("response " + response);
                System.out.println("contentType=" + contentType);

                // Open IO streams
                bufferedInput = httpConnector.getInputStream();

                // Reset download in case server ignored range request
                if (partialResponse) {
                    out = connection.openOutputStream(actualSize);
                } else {
                    // The server sent the whole file, so the earlier partial bytes are discarded
                    // and writing starts at the beginning.
                    actualSize = 0;
                    connector.setActualSize(actualSize);
                    connection.truncate(fileSize);
                    out = connection.openOutputStream();
                }

                // Content length may be -1 if the size is unknown
                if (httpConnector.getContentLength() != -1) {
                    // The expected total is the bytes already held plus the bytes still to come.
                    // For example, 4000 bytes on disk and a 206 with Content-Length 6000 give
                    // 10000. With an unknown length, the item's size is kept.
                    fileSize = (actualSize + httpConnector.getContentLength());
                    connector.setSize(fileSize);
                }

                System.out.println("actualSize=" + actualSize);
                System.out.println("size=" + fileSize);

                // Verify that there is enough space on the target device
                checkSpace(fileRoot, fileSize - actualSize);

                // Read file
                final byte[] data = new byte[downloadChunkSize];
                int numBytes = 0;
                int available = 0;
                Thread currentThread = null;
                final ReadBuffer readBuffer = (bufferedInput instanceof ReadBuffer) ?
                                              ((ReadBuffer)bufferedInput) : null;
                // Allow thread abnormal termination check
                currentThread = Thread.currentThread();
                final CancellableThread cancellable = (currentThread instanceof CancellableThread) ?
                                                      ((CancellableThread)currentThread) : null;

                final long MAX_WAIT_FOR_DATA = 30000;
                long waitTime = 0;
                // available() returning -1 marks the end of the stream.
                while ((available = bufferedInput.available()) != -1) {
                    // Stop if an error occurs in the queue
                    if (queue.getError() != null) {
                        // A queue error aborts this file; the partial size is still saved in
                        // finally.
                        throw queue.getError();
                    }

                    // Write if there is available data
                    if (available > 0) {
                        // Arriving data resets the idle time, so the 30 second limit applies to
                        // silence, not to the whole download.
                        waitTime = 0;
                        numBytes = bufferedInput.read(data, 0, available);
                        if (numBytes > 0) {
                            actualSize += numBytes;
                            connector.setActualSize(actualSize);
                            out.write(data, 0, numBytes);
                            available -= numBytes;
                        }
                    } else if (0 == available && null != readBuffer) {
                        // Check that connection is still valid
                        if (waitTime > MAX_WAIT_FOR_DATA) {
                            // Interrupt the thread that is still blocking on the connection
                            final Thread openTask = readBuffer.getOpenThread();
                            if (null != openTask) {
                                // The thread that opened the connection is interrupted before the
                                // buffer is closed.
                                openTask.interrupt();
                            }
                            readBuffer.close();
                            throw new IOException("Connection not responding");
                        }
                    }

                    // Check for termination
                    if (null != cancellable && cancellable.isCancelled()) {
                        // A cancelled read keeps the temp file and its record for a later resume.
                        throw new InterruptedIOException("File read cancelled");
                    }

                    // Wait for data or yield the thread
                    if (available <= 0 && null != readBuffer) {
                        // available() is checked again while holding the monitor, so the wait is
                        // skipped if data came in meanwhile. The wait ends after 500 ms or when
                        // readBuffer is notified.
                        synchronized (readBuffer) {
                            if (bufferedInput.available() == 0) {
                                try {
                                    readBuffer.wait(500);
                                    // An interrupted wait does not count towards the idle time.
                                    waitTime += 500L;
                                } catch (InterruptedException e) {
                                }
                            }
                        }
                    } else {
                        Thread.yield();
                    }
                }

                // Streams are closed here and nulled so the finally block does not close them a
                // second time.
                bufferedInput.close();
                bufferedInput = null;
                out.flush();
                out.close();
                out = null;
                connection.close();
                connection = null;
                httpConnector.close();
                httpConnector = null;

                System.out.println("actualSize=" + actualSize);
                System.out.println("fileSize=" + fileSize);
                // Anything short of fileSize leaves the temp file and its record for a later
                // resume, and the method returns false.
                if (actualSize >= fileSize) {
                    // Rename file to its correct name
                    if (FileUtil.exists(transferId)) {
                        // Delete the existing file first
                        FileUtil.deletePath(transferId, !transferId.endsWith(".odf"));
                    }

                    // A zero-byte result is never renamed, so an empty download does not count as
                    // success.
                    if (actualSize > 0) {
                        FileUtil.renameFile(targetPath, fileName);
                        existingSuccess = true;

                        // Forget the completed download so it is not resumed later
                        getPendingFiles().remove(transferId);
                    }
                }
            }
        } catch (InterruptedIOException e) {
            // These three pass through unchanged and are not stored in ioException, so the
            // statistics below log them with no error.
            throw e;
        } catch (SecurityException e) {
            throw e;
        } catch (xfsf e) {
            throw e;
        } catch (xcto e) {
            System.out.println("Connection timed out");
            ioException = e;
            throw ioException;
        } catch (xconn e) {
            ioException = e;
            throw e;
        } catch (xsvr e) {
            System.out.println("error code=" + e.getErrorCode());
            System.out.println("error message=" + e.getErrorMessage());
            ioException = e;
            throw ioException;
        } catch (Throwable e) {
            // Any other throwable is wrapped in xconn, keeping only its text.
            ioException = new xconn(e.toString());
            throw ioException;
        } finally {
            // Runs on every path, including the case where no download was needed.
            if (connector != null) {
                // Save actual size so that next request continues to download
                connector.setActualSize(actualSize);
            }

            // Release input stream resources
            if (bufferedInput != null) {
                try {
                    bufferedInput.close();
                } catch (Exception e2) {
                }
            }

            // Close output stream
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (Exception e2) {
                }
            }

            // Close file connection
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception e2) {
                }
            }

            // Close HTTP connection if it was created
            if (httpConnector != null) {
                try {
                    httpConnector.close();
                } catch (Exception e2) {
                }
            }

            responseTime = Clock.now();
            // bytesLoaded is the temp file's size, so after a resume it includes bytes from
            // earlier attempts.
            final long bytesLoaded = (actualSize < 0) ? 0 : actualSize;
            Object[][] addRecords = null;
            // An error code is looked up only for failures. The HTTP status is added when the
            // error came from the server.
            if (ioException != null && !(ioException instanceof InterruptedIOException)) {
                final ErrorEntry error = MidletApp.getInstance().getConfig().getExceptionTable().lookup(ioException);

                final Short errorCodeId = new Short(error.getCode());
                MidletApp.getInstance().getConfig().getPrimaryFlag(errorCodeId, 1);
                MidletApp.getInstance().getConfig().getSecondaryFlag(errorCodeId, 0);

                // Check if error occured over HTTP
                if (ioException instanceof xsvr) {
                    final xsvr httpException = (xsvr)ioException;

                    // Handle HTTP error
                    addRecords = new Object[][]{
                                         {Codes.STAT_FILE_SIZE, new Integer((int)fileSize)},
                                         {Codes.STAT_START_TIME, new Date(requestTime)},
                                         {Codes.STAT_END_TIME, new Date(responseTime)},
                                         {Codes.STAT_RETRY_COUNT, new Integer(0)},
                                         {Codes.STAT_BYTES_LOADED, new Integer((int)bytesLoaded)},
                                         {Codes.STAT_ERROR_ID, errorCodeId},
                                         {Codes.STAT_HTTP_CODE, new Integer(httpException.getErrorCode())}
                                 };
                } else {
                    // Handle general connection error
                    addRecords = new Object[][]{
                                         {Codes.STAT_FILE_SIZE, new Integer((int)fileSize)},
                                         {Codes.STAT_START_TIME, new Date(requestTime)},
                                         {Codes.STAT_END_TIME, new Date(responseTime)},
                                         {Codes.STAT_RETRY_COUNT, new Integer(0)},
                                         {Codes.STAT_BYTES_LOADED, new Integer((int)bytesLoaded)},
                                         {Codes.STAT_ERROR_ID, errorCodeId}
                                 };
                }
            } else {
                // Successful load
                addRecords = new Object[][]{
                                     {Codes.STAT_FILE_SIZE, new Integer((int)fileSize)},
                                     {Codes.STAT_START_TIME, new Date(requestTime)},
                                     {Codes.STAT_END_TIME, new Date(responseTime)},
                                     {Codes.STAT_RETRY_COUNT, new Integer(0)},
                                     {Codes.STAT_BYTES_LOADED, new Integer((int)bytesLoaded)}
                             };
            }
            reportStatistics(addRecords);

            // Save results to connection statistics
            if (MidletApp.getInstance().getPrefsStore() != null && bytesLoaded > 0) {
                // Only transfers that left bytes on disk count towards the stored totals. The
                // batch is sent one second later.
                MidletApp.getInstance().getPrefsStore().addBytesLoaded(bytesLoaded);

                MidletApp.getInstance().getTaskQueue().schedule(new RequestBatch(MidletApp.getInstance().getPrefsStore()), 1000L);
            }

            // Called after every file, whether it was downloaded, skipped or failed.
            queue.execute();

            // Reset the error once no files remain
            if (queue.getRemainingCount() <= 0) {
                queue.setError(null);
            }
        }

        return existingSuccess;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public final int hashCode()
    {
        // Equality and hash both derive from the queue, so two tasks for one queue count as the
        // same task.
        return queue.hashCode();
    }

    /**
     * Equality based on queue
     * 
     * @param object Object to compare to
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public final boolean equals(final Object object)
    {
        boolean isEqual = true;
        if (object == null) {
            return false;
        } else if (object.getClass() != getClass()) {
            return false;
        }
        final DownloadTask task = (DownloadTask)object;

        // Compare queues
        if (!task.queue.equals(queue)) {
            isEqual = false;
        }

        return isEqual;
    }

    /**
     * Returns the download queue
     * 
     * @return Download queue
     */
    public final DownloadRequest getQueue()
    {
        return queue;
    }

    public final Short getId()
    {
        return Codes.DOWNLOAD_TASK_ID;
    }

    /**
     * Logs the statistics of one file download (size, times, bytes loaded and the
     * error, if any) as an event of this task, to be sent with the usage statistics.
     *
     * @param statistics key - value pairs
     */
    private void reportStatistics(final Object[][] statistics)
    {
        final EventLog log = MidletApp.getInstance().getIoQueue();
        if (log != null) {
            log.logEventWithData(getId(), statistics);
        }
    }

    public static Hashtable getPendingFiles()
    {
        return pendingFiles;
    }

    /**
     * @see BackgroundTask#checkThread()
     */
    public final void checkThread()
    {
        // Refuse to run on the task queue's own thread
        if (MidletApp.getInstance().isStarted() && MidletApp.getInstance().getTaskQueue() != null &&
            Thread.currentThread() == MidletApp.getInstance().getTaskQueue().getThread()) {
            // download() waits on network data, so it must not occupy the task queue's own thread.
            throw new WrongThreadException("Must run in remote timer thread: " + getClass());
        }
    }

    public final boolean isUrgent()
    {
        return false;
    }

    private static void checkSpace(final String targetRoot, final long additionalSpace) throws IOException, xpfsf, xfsf
    {
        // Only the home and download roots are checked; any other root is written without a space
        // check.
        final boolean tempDir = targetRoot.equals(MidletApp.getInstance().getConfig().getHomeUrl());
        final boolean mediaDir = targetRoot.equals(MidletApp.getInstance().getConfig().getDownloadUrl());

        // Only check for calls to standard locations
        if (tempDir) {
            final int minSpace = MidletApp.getInstance().getConfig().minFreeSpace;
            final long targetSpace = FileUtil.getAvailableSize(targetRoot);
            // The reserve is subtracted from the free space. With 5,000,000 bytes free and a
            // reserve of 1,000,000, a need of 4,500,000 throws. A negative need never throws.
            if (additionalSpace > targetSpace - minSpace) {
                throw new xpfsf(additionalSpace, targetSpace - minSpace);
            }
        } else if (mediaDir) {
            // The download root reserves maxCacheSize instead of minFreeSpace.
            final int minSpace = MidletApp.getInstance().getConfig().maxCacheSize;
            final long targetSpace = FileUtil.getAvailableSize(targetRoot);
            if (additionalSpace > targetSpace - minSpace) {
                throw new xfsf(additionalSpace, targetSpace - minSpace);
            }
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T
    {
        throw (T)thrown;
    }
}
