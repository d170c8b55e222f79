package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * The download queue and the player, one for the program (record type 25, kept in the
 * user folder). Its items are the download requests ({@link DownloadRequest}) in the
 * order they are downloaded; one {@link DownloadTask} at a time downloads the first
 * request that has not failed, and a failed request waits until it is retried. A
 * downloaded track is played through MMAPI; a track that the phone stopped (a call, for
 * instance) is started again by {@link #resume(long)}.
 */
public final class Language extends Context implements PlayerListener, Observer2 {

    /** The record type of the download queue (25 is Base's). */
    public static final byte TYPE = 71;

    private static Language instance;

    private DownloadRequest active;
    private DownloadTask task;

    private Player player;
    private DownloadRequest playing;
    private boolean wanted;

    private Language() {
    }

    /** @return the download queue and player */
    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
        }
        return instance;
    }

    /** @return the download queue and player, as {@link #getInstance()} */
    public static Language getCurrent() {
        return getInstance();
    }

    /** @return the text shown when the queue has no room for more tracks */
    public static String getQueueFullMessage() {
        AppSettings config = MidletApp.getInstance().getConfig();
        config.setProperty("playqueue.track.limit", String.valueOf(getInstance().getLimit()));
        return config.getString((short) 398);
    }

    /**
     * @param mode what was added: "track", "release" or "playlist"
     * @return the text shown when tracks have been added to the queue
     */
    public static String getQueuedMessage(String mode) {
        return MidletApp.getInstance().getConfig().getString((short) 366);
    }

    public final byte getType() {
        return TYPE;
    }

    public final SyncRecord[] createArray(int size) {
        return new DownloadRequest[size];
    }

    // ---------------------------------------------------------------- queue

    /** @return the most requests the queue holds (setting 25) */
    public final int getLimit() {
        return MidletApp.getInstance().getConfig().getInt((short) 25, 50);
    }

    /** @return true when the queue holds as many requests as it may */
    public final boolean isFull() {
        return getSize() >= getLimit();
    }

    /**
     * Adds the request of a download row to the end of the queue and starts the
     * download if none runs.
     *
     * @param part the row of the request
     * @return false if the queue is full or already holds the request
     */
    public final boolean add(DownloadItem part) {
        return add(part.getEntry());
    }

    /**
     * Adds a request to the end of the queue and starts the download if none runs.
     *
     * @param request the request
     * @return false if the queue is full or already holds the request
     */
    public final boolean add(DownloadRequest request) {
        synchronized (getLock()) {
            if (request == null || isFull() || indexOfItem(request) != -1
                    || (request.getGuid() != null && indexOfMatching(request.getGuid()) != -1)) {
                return false;
            }
            appendItem(request, true);
        }
        store();
        processEvents();
        return true;
    }

    /**
     * @param track the GUID of a track
     * @return true if a request in the queue downloads a file of the track
     */
    public final boolean contains(Guid track) {
        if (track == null) {
            return false;
        }
        synchronized (getLock()) {
            for (int i = 0; i < getSize(); i++) {
                DownloadRequest request = (DownloadRequest) getItem(i);
                for (int j = 0; request != null && j < request.getFileCount(); j++) {
                    Track2 queued = ((Resource) request.getItem(j)).getTrack();
                    if (queued != null && track.isEqualTo(queued.getGuid())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Lets go of a request that could not be queued: it leaves the queue if it is in
     * it, and the record cache forgets it.
     *
     * @param request the request
     */
    public final void release(DownloadRequest request) {
        if (request == null) {
            return;
        }
        if (removeItem(request)) {
            store();
        }
        request.removeFromStore();
    }

    /**
     * Takes a request out of the queue; its download stops if it runs, and the next starts.
     *
     * @param request the request
     */
    public final void remove(DownloadRequest request) {
        DownloadTask running = null;
        synchronized (getLock()) {
            if (request == active) {
                running = task;
                active = null;
                task = null;
            }
        }
        if (running != null) {
            running.cancel();
        }
        release(request);
        notifyChange(this, (byte) 2, null);
        processEvents();
    }

    /**
     * Tells the queue's listeners (the queue screen) about a downloaded file.
     *
     * @param source the queue
     * @param event the event, 2 for a downloaded file
     * @param data the file
     */
    public final void notifyEvent(SyncRecord source, byte event, Object data) {
        notifyChange(source, event, data);
    }

    /**
     * Called after each file of a request: a request with no more files leaves the
     * queue once all its files are downloaded; one with a file cut short (the connection
     * broke) waits as failed until it is retried, which goes on where it stopped.
     *
     * @param request the request being downloaded
     */
    public final void updateQueue(DownloadRequest request) {
        if (request != null && !request.hasMoreElements()) {
            synchronized (getLock()) {
                for (int i = 0; i < request.getFileCount(); i++) {
                    if (!((Resource) request.getItem(i)).isDownloaded()) {
                        request.setException(new xconn("incomplete"));
                        return;
                    }
                }
                removeItem(request);
                if (request == active) {
                    active = null;
                    task = null;
                }
            }
            store();
            MidletApp.getInstance().getCommands().show(new TwoStatePanel(request.getName(), MainCanvas.getActiveScreen(), null, request));
        }
    }

    /**
     * Starts the download of the first request that has not failed, unless one runs.
     */
    public final void processEvents() {
        DownloadTask next = null;
        synchronized (getLock()) {
            if (active != null && indexOfItem(active) == -1) {
                active = null;
                task = null;
            }
            if (active == null) {
                for (int i = 0; i < getSize(); i++) {
                    DownloadRequest request = (DownloadRequest) getItem(i);
                    if (request != null && request.getException() == null && request.hasMoreElements()) {
                        active = request;
                        task = next = new DownloadTask(request);
                        next.addListener(this);
                        break;
                    }
                }
            }
        }
        if (next != null) {
            MidletApp.getInstance().getTaskQueue().submit(next);
        }
    }

    /**
     * Called by the download task: a failed download keeps its failure on its request,
     * which waits until it is retried; then the next request starts.
     */
    public final void onEvent(BackgroundTask2 finished, byte event) {
        if (event != 2 && event != 3 && event != 4) {
            return;
        }
        synchronized (getLock()) {
            if (finished != task) {
                return;
            }
            if (event != 3 && active != null) {
                Throwable error = finished.getError();
                active.setException(error != null ? error : new InterruptedException());
                active.execute();
            }
            active = null;
            task = null;
        }
        store();
        if (event != 2) {
            processEvents();
        }
    }

    /**
     * Retries every failed request and starts the download again.
     */
    public final void refresh() {
        synchronized (getLock()) {
            for (int i = 0; i < getSize(); i++) {
                DownloadRequest request = (DownloadRequest) getItem(i);
                if (request != null && request.getException() != null) {
                    request.setException(null);
                    request.execute();
                }
            }
        }
        notifyChange(this, (byte) 2, null);
        processEvents();
    }

    /**
     * Stops the player and the download and reads the queue again from its file (after
     * the local data were deleted, it is empty).
     */
    public final void reload() {
        stop();
        synchronized (getLock()) {
            if (task != null) {
                task.cancel();
            }
            task = null;
            active = null;
            clearItems();
        }
        try {
            load();
        } catch (IOException e) {
            // no queue file: the queue stays empty
        }
    }

    private void store() {
        setDirtyFlag(true);
        setOpen(true);
        MidletApp.getInstance().getRegistry().storeItem(this, false);
    }

    // ---------------------------------------------------------------- player

    /**
     * Plays the first file of a downloaded request.
     *
     * @param request the request
     * @throws IOException if the file can't be opened
     * @throws MediaException if the phone can't play it
     */
    public final synchronized void onActivate(DownloadRequest request) throws IOException, MediaException {
        if (request == null) {
            return;
        }
        stop();
        Resource file = (Resource) request.getItem(0);
        String url = new StringBuffer().append(MidletApp.getInstance().resolveUrl(file)).append(file.getPath())
                .append(file.getRelativePath()).append(file.getFileName()).toString();
        player = Manager.createPlayer(url);
        player.addPlayerListener(this);
        player.realize();
        player.prefetch();
        playing = request;
        wanted = true;
        player.start();
    }

    /** @return true while the player plays */
    public final synchronized boolean isPlaying() {
        return player != null && player.getState() == Player.STARTED;
    }

    /**
     * Starts the current track again if the phone stopped it (not the end of the track).
     *
     * @param time where to start, in microseconds; 0 goes on where it stopped
     */
    public final synchronized void resume(long time) {
        if (player == null || !wanted || player.getState() == Player.STARTED) {
            return;
        }
        try {
            if (time > 0) {
                player.setMediaTime(time);
            }
            player.start();
        } catch (MediaException e) {
            stop();
        }
    }

    /** @return the request whose file plays, or null */
    public final synchronized DownloadRequest getPlaying() {
        return playing;
    }

    /** Stops and closes the player. */
    public final synchronized void stop() {
        wanted = false;
        playing = null;
        if (player != null) {
            player.removePlayerListener(this);
            player.close();
            player = null;
        }
    }

    public final void playerUpdate(Player source, String event, Object data) {
        if (PlayerListener.END_OF_MEDIA.equals(event) || PlayerListener.ERROR.equals(event)) {
            synchronized (this) {
                if (source == player) {
                    stop();
                }
            }
        }
    }

    // ---------------------------------------------------------------- record

    /**
     * Reads the queue: for each request its id, name, kind, whether it failed, and its
     * files.
     */
    public final void readRecord(CacheRecord header, InputStream in) {
        super.readRecord(header, in);
        DataReader2 reader = new DataReader2(in);
        int count = reader.readInt();
        synchronized (getLock()) {
            clearItems();
            for (int i = 0; i < count; i++) {
                Guid guid = reader.readGuid();
                String name = reader.readString();
                String requestType = reader.readString();
                boolean failed = reader.readBoolean();
                Resource[] files = new Resource[reader.readInt()];
                for (int j = 0; j < files.length; j++) {
                    files[j] = new Resource(null, null, reader.readString(), null, reader.readString(),
                            reader.readString(), reader.readString(), reader.readString(), j + 1,
                            reader.readBoolean());
                    Guid track = reader.readGuid();
                    if (track != null) {
                        files[j].setTrack((Track2) SyncRecord.getStore().getObject((byte) 12, track));
                    }
                }
                DownloadRequest request = new DownloadRequest(name, requestType, files);
                request.setOwner(guid);
                if (failed) {
                    request.setException(new InterruptedException());
                }
                appendItem(request, false);
            }
        }
    }

    /** Writes the queue as {@link #readRecord(CacheRecord, InputStream)} reads it. */
    public final void writeRecord(CacheRecord header, RecordWriter writer) throws IOException {
        writeTo(header, writer, false);
        synchronized (getLock()) {
            int count = getSize();
            writer.writeInt(count);
            for (int i = 0; i < count; i++) {
                DownloadRequest request = (DownloadRequest) getItem(i);
                writer.writeGuid(request.getGuid());
                writer.writeNullableUtf(request.getName());
                writer.writeNullableUtf(request.getRequestType());
                writer.writeBoolean(request.getException() != null);
                int files = request.getFileCount();
                writer.writeInt(files);
                for (int j = 0; j < files; j++) {
                    Resource file = (Resource) request.getItem(j);
                    writer.writeNullableUtf(file.getUrl());
                    writer.writeNullableUtf(file.getPath());
                    writer.writeNullableUtf(file.getRelativePath());
                    writer.writeNullableUtf(file.getFileName());
                    writer.writeNullableUtf(file.getMimeType());
                    writer.writeBoolean(file.isForced());
                    writer.writeGuid(file.getTrack() == null ? null : file.getTrack().getOwner());
                }
            }
        }
    }
}
