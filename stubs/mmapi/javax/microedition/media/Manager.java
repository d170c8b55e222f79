/*
 * Stand-in for the phone's media player (MMAPI's Manager), a device these machines don't have:
 * MicroEmulator 2.0.4's Manager.createPlayer(String) returns null for every locator. This class takes
 * the place of MicroEmulator's (target/classes comes before its jar on the class path), with only
 * the member this program calls. A file: locator is opened through the phone's file system (JSR-75);
 * the player makes no sound: it moves through MMAPI's states, tells its listeners, and ends the track
 * after the length its WAV header gives (data bytes / byte rate). See README, "stubs/".
 */
package javax.microedition.media;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/** Creates the players. */
public final class Manager {

    private Manager() {
    }

    /**
     * @param locator a file: URL of a WAV file
     * @return a player of the file, unrealized
     * @throws MediaException if the file isn't there or isn't a WAV file, or the locator isn't a file
     */
    public static Player createPlayer(String locator) throws IOException, MediaException {
        if (locator == null || !locator.startsWith("file:")) {
            throw new MediaException("No player for " + locator);
        }
        FileConnection file = (FileConnection) Connector.open(locator, Connector.READ);
        try {
            if (!file.exists()) {
                throw new MediaException("No such file: " + locator);
            }
            DataInputStream in = file.openDataInputStream();
            try {
                return new SilentPlayer(readWavLength(in));
            } finally {
                in.close();
            }
        } finally {
            file.close();
        }
    }

    /** @return the length of a WAV stream in microseconds: its data bytes / its byte rate */
    private static long readWavLength(DataInputStream in) throws IOException, MediaException {
        byte[] id = new byte[4];
        in.readFully(id);
        in.readInt();
        if (!"RIFF".equals(new String(id))) {
            throw new MediaException("Not a WAV file");
        }
        in.readFully(id); // WAVE
        long byteRate = 0;
        while (true) {
            in.readFully(id);
            int size = Integer.reverseBytes(in.readInt());
            String chunk = new String(id);
            if ("data".equals(chunk) && byteRate > 0) {
                return (size & 0xffffffffL) * 1000000L / byteRate;
            }
            if ("fmt ".equals(chunk)) {
                in.readInt(); // format, channels
                in.readInt(); // sample rate
                byteRate = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
                size -= 12;
            }
            in.skipBytes(size + (size & 1));
        }
    }

    /** A player that makes no sound and takes as long as its track. */
    private static final class SilentPlayer implements Player, Runnable {

        private final long duration;
        private final Vector listeners = new Vector();
        private int state = UNREALIZED;
        private long position;
        private long startedAt;
        private int runs;

        SilentPlayer(long duration) {
            this.duration = duration;
        }

        public synchronized void realize() {
            check();
            if (state == UNREALIZED) {
                state = REALIZED;
            }
        }

        public synchronized void prefetch() {
            realize();
            if (state == REALIZED) {
                state = PREFETCHED;
            }
        }

        public void start() {
            synchronized (this) {
                prefetch();
                if (state == STARTED) {
                    return;
                }
                state = STARTED;
                startedAt = System.currentTimeMillis();
                Thread end = new Thread(this);
                end.setDaemon(true);
                end.start();
            }
            tell(PlayerListener.STARTED, new Long(getMediaTime()));
        }

        public void stop() {
            synchronized (this) {
                check();
                if (state != STARTED) {
                    return;
                }
                position = getMediaTime();
                state = PREFETCHED;
                runs++;
                notifyAll();
            }
            tell(PlayerListener.STOPPED, new Long(position));
        }

        public void deallocate() {
            stop();
            synchronized (this) {
                if (state == PREFETCHED) {
                    state = REALIZED;
                }
            }
        }

        public void close() {
            synchronized (this) {
                if (state == CLOSED) {
                    return;
                }
                state = CLOSED;
                runs++;
                notifyAll();
            }
            tell(PlayerListener.CLOSED, null);
        }

        /** Waits for the end of the track while it plays, then tells END_OF_MEDIA. */
        public void run() {
            synchronized (this) {
                int run = runs;
                long left;
                while (run == runs && (left = duration - getMediaTime()) > 0) {
                    try {
                        wait(left / 1000 + 1);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (run != runs) {
                    return;
                }
                position = duration;
                state = PREFETCHED;
                runs++;
            }
            tell(PlayerListener.END_OF_MEDIA, new Long(duration));
        }

        public synchronized long setMediaTime(long time) {
            check();
            position = Math.max(0, Math.min(time, duration));
            startedAt = System.currentTimeMillis();
            notifyAll();
            return position;
        }

        public synchronized long getMediaTime() {
            if (state != STARTED) {
                return position;
            }
            return Math.min(duration, position + (System.currentTimeMillis() - startedAt) * 1000);
        }

        public synchronized int getState() {
            return state;
        }

        public long getDuration() {
            return duration;
        }

        public String getContentType() {
            return "audio/x-wav";
        }

        public void setLoopCount(int count) {
        }

        public void addPlayerListener(PlayerListener listener) {
            check();
            if (listener != null && !listeners.contains(listener)) {
                listeners.addElement(listener);
            }
        }

        public void removePlayerListener(PlayerListener listener) {
            check();
            listeners.removeElement(listener);
        }

        public Control[] getControls() {
            return new Control[0];
        }

        public Control getControl(String type) {
            return null;
        }

        private synchronized void check() {
            if (state == CLOSED) {
                throw new IllegalStateException("closed");
            }
        }

        /** Tells the listeners an event, outside the player's lock. */
        private void tell(String event, Object data) {
            Vector copy;
            synchronized (this) {
                copy = (Vector) listeners.clone();
            }
            for (int i = 0; i < copy.size(); i++) {
                ((PlayerListener) copy.elementAt(i)).playerUpdate(this, event, data);
            }
        }
    }
}
