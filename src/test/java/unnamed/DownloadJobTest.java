package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;

import org.junit.Test;

/**
 * The download queue (job 6) behind the licence check: a release, a playlist and a track are
 * queued from their pages and end up as the stand-in's files in the music folder under home, the
 * playlist with its .m3u; the track's Play plays its file to the end; a broken download resumes with
 * Range; a missing file fails, is kept across a restart and cancelled; the queue's track limit; the
 * audio login; unpaid is refused.
 */
public class DownloadJobTest {

    private static final String ME = "member:me";

    @Test(timeout = 120000)
    public void releasePlaylistAndTrackLandInTheMusicFolder() throws Exception {
        File home = JobHarness.newHome();
        List<String> said = runPaid(home, "job", guid("release:lamps"), guid("playlist:road"), guid("track:cellar2"));
        assertSaid(said, "release AlertDialog 'null' Added to your download queue.");
        assertSaid(said, "playlist AlertDialog 'null' Added to your download queue.");
        assertSaid(said, "track AlertDialog 'null' Added to your download queue.");
        assertSaid(said, "done TwoStatePanel 'null' Kite Weather - The Lanterns [Play]");
        assertSaid(said, "done TwoStatePanel 'null' Satellite Heart - Mara Velde [Play]");
        assertSaid(said, "done TwoStatePanel 'null' Midnight Tram - Kovacs Trio [Play]");
        assertSaid(said, "] back true");
        assertSaid(said, "[ back true");
        assertSaid(said, "plays true Midnight Tram - Kovacs Trio");
        assertSaid(said, "ended false null");
        assertSaid(said, "queue ItemScreen2 'null' | CountLabelItem, queue 0");
        String[][] files = {{"lamps1", "The Lanterns/Paper Lamps/1 Paper Lamps.wav"}, {"lamps2", "The Lanterns/Paper Lamps/2 Kite Weather.wav"},
            {"rust1", "Ironfield/Rust and Rain/1 Rust and Rain.wav"}, {"rust2", "Ironfield/Rust and Rain/2 Iron Bridge.wav"},
            {"ferry1", "The Lanterns/Night Ferry/1 Night Ferry.wav"}, {"glass2", "Mara Velde/Glass Summer/2 Satellite Heart.wav"},
            {"cellar2", "Kovacs Trio/Live at the Cellar/2 Midnight Tram.wav"}};
        for (String[] file : files) {
            assertArrayEquals(file[1], trackFile(file[0]), Files.readAllBytes(music(home, file[1]).toPath()));
        }
        String m3u = new String(Files.readAllBytes(music(home, "Road Trip.m3u").toPath()), "UTF-8");
        assertEquals("#EXTM3U\r\n#EXTINF:233,Rust and Rain\r\nIronfield/Rust and Rain/1 Rust and Rain.wav\r\n#EXTINF:251,Iron Bridge\r\n"
                + "Ironfield/Rust and Rain/2 Iron Bridge.wav\r\n#EXTINF:214,Night Ferry\r\nThe Lanterns/Night Ferry/1 Night Ferry.wav\r\n"
                + "#EXTINF:223,Satellite Heart\r\nMara Velde/Glass Summer/2 Satellite Heart.wav", m3u);
    }

    @Test(timeout = 150000)
    public void brokenDownloadResumesMissingOneIsKeptAndCancelledLimitAndAudioLogin() throws Exception {
        File home = JobHarness.newHome();
        JobHarness.server().setTrackFileFault("glass1", 30000);
        JobHarness.server().setTrackFileFault("cellar1", -1);
        List<String> said;
        try {
            said = runPaid(home, "rules", guid("track:glass1"), guid("track:cellar1"), guid("playlist:road"), guid("track:lamps2"));
            said.addAll(runPaid(home, "restart"));
        } finally {
            JobHarness.server().setTrackFileFault("cellar1", null);
        }
        assertSaid(said, "broken off at 30000, shown | DownloadItem Glass Summer - Mara Velde");
        assertSaid(said, "retried, queue 0");
        assertArrayEquals(trackFile("glass1"), Files.readAllBytes(music(home, "Mara Velde/Glass Summer/1 Glass Summer.wav").toPath()));
        assertSaid(said, "missing: failed true, offered again false, ErrorScreen");
        assertSaid(said, "limit AlertDialog 'null' Your download queue is full: it holds at most 1 tracks., queue 1");
        assertSaid(said, "logged in again: true, queue 1");
        assertArrayEquals(trackFile("lamps2"), Files.readAllBytes(music(home, "The Lanterns/Paper Lamps/2 Kite Weather.wav").toPath()));
        assertSaid(said, "kept ItemScreen2 'null' | CountLabelItem | DownloadItem Blue Stairs - Kovacs Trio, queue 1");
        assertSaid(said, "cancelled, queue 0");
        assertTrue(!music(home, "Kovacs Trio/Live at the Cellar/1 Blue Stairs.wav").exists());
    }

    @Test(timeout = 120000)
    public void unpaidAccountIsRefused() throws Exception {
        File home = JobHarness.newHome();
        List<String> said = JobHarness.run(home, Probe.class, null, "unpaid", guid("track:cellar2"), guid("release:lamps"));
        assertSaid(said, "track AlertDialog 'null' Not subscribed, queue 0");
        assertSaid(said, "release AlertDialog 'null' Not subscribed, queue 0");
        assertTrue(!music(home, "").exists());
    }

    private static void assertSaid(List<String> said, String part) {
        for (String line : said) {
            if (line.startsWith(part)) {
                return;
            }
        }
        assertTrue(part + " in " + said, false);
    }

    private static List<String> runPaid(File home, String... args) throws Exception {
        JobHarness.server().setPaid(guid(ME), true);
        try {
            return JobHarness.run(home, Probe.class, null, args);
        } finally {
            JobHarness.server().setPaid(guid(ME), false);
        }
    }

    /** A catalogue entry's GUID, as the stand-in makes it: the MD5 of "kind:id". */
    private static String guid(String kindAndId) throws Exception {
        return new Guid(MessageDigest.getInstance("MD5").digest(kindAndId.getBytes("UTF-8"))).toString();
    }

    /** The track file the stand-in serves (musicserver.Media.trackWav of the file GUID). */
    private static byte[] trackFile(String track) throws Exception {
        Method wav = Class.forName("musicserver.Media").getDeclaredMethod("trackWav", Guid.class, int.class);
        wav.setAccessible(true);
        return (byte[]) wav.invoke(null, new Guid(guid("file:" + track)), 10);
    }

    /** A file of the music folder (property 33, file:///e/MusicStation/, then message 126, Music/). */
    private static File music(File home, String path) {
        return new File(home, ".microemulator/filesystem/e/MusicStation/Music/" + path);
    }

    /** In the MIDlet: drives the queue from the pages of the records and from the queue screen. */
    public static final class Probe {
        public static void run(String[] args) throws Exception {
            ItemScreen2 home = JobHarness.waitForHome();
            JobHarness.behindLicenceCheck();
            MidletApp.getInstance().getCommands().remove(home);
            Language queue = Language.getInstance();
            if (args[0].equals("job")) {
                queue(home, new PagedChoiceForm((Track) load(1, args[1])), "release");
                finished(queue, "Kite Weather - The Lanterns", "]");
                queue(home, new PlaylistView(new ImageTile(load(10, args[2])), false), "playlist");
                finished(queue, "Satellite Heart - Mara Velde", "]");
                queue(home, new MenuEntry(null, (Track2) load(12, args[3])).getDetailItems()[0], "track");
                finished(queue, "Midnight Tram - Kovacs Trio", "[");
                File m3u = music(new File(System.getProperty("user.home")), "Road Trip.m3u");
                for (int wait = 0; wait < 100 && !(m3u.exists() && new String(Files.readAllBytes(m3u.toPath()), "UTF-8").split("\\.wav").length >= 4); wait++) {
                    Thread.sleep(100); // the playlist's entries, each written a second after its file
                }
                open(home, "queue");
            } else if (args[0].equals("unpaid")) {
                queue(home, new MenuEntry(null, (Track2) load(12, args[1])).getDetailItems()[0], "track");
                queue(home, new PagedChoiceForm((Track) load(1, args[2])), "release");
            } else if (args[0].equals("restart")) {
                waitUntil(queue, 1, false); // the queue kept in its file
                open(home, "kept");
                JobHarness.keys("[F");
                JobHarness.say("cancelled, queue " + queue.getSize());
            } else {
                queue(home, new MenuEntry(null, (Track2) load(12, args[1])).getDetailItems()[0], "broken");
                waitUntil(queue, 1, true);
                Transfer part = (Transfer) DownloadTask.getPendingFiles().elements().nextElement();
                String shown = open(home, "queue");
                JobHarness.say("broken off at " + part.getTransferredSize() + ", shown " + shown.substring(shown.lastIndexOf("| ")));
                JobHarness.keys("[DDF");
                waitUntil(queue, 0, false);
                JobHarness.say("retried, queue " + queue.getSize());

                Track2 missing = (Track2) load(12, args[2]);
                queue(home, new MenuEntry(null, missing).getDetailItems()[0], "missing");
                waitUntil(queue, 1, true);
                JobHarness.say("missing: failed " + (((DownloadRequest) queue.getItem(0)).getException() != null)
                        + ", offered again " + new BlockedCheck(missing, 0).isPopup() + ", " + JobHarness.screen());
                JobHarness.keys("]");
                MidletApp.getInstance().getConfig().setProperty(25, "1");
                queue(home, new PlaylistView(new ImageTile(load(10, args[3])), false), "limit");
                MidletApp.getInstance().getConfig().setProperty(25, "50");

                MidletApp.getInstance().setSessionToken("expired");
                queue(home, new MenuEntry(null, (Track2) load(12, args[4])).getDetailItems()[0], "audio");
                waitUntil(queue, 1, true);
                JobHarness.say("logged in again: " + !"expired".equals(MidletApp.getInstance().getSessionToken()) + ", queue " + queue.getSize());
            }
        }

        /** Asks the server for a record as the pages do (SendTask) and waits for it. */
        private static SyncRecord load(int type, String guid) throws InterruptedException {
            SyncRecord record = MidletApp.getInstance().getParser().getEntity((byte) type, new Guid(guid));
            MidletApp.getInstance().getTaskQueue().submit(SendTask.create(record, null));
            for (int wait = 0; wait < 100 && !record.isOpen(); wait++) {
                Thread.sleep(100);
            }
            return record;
        }

        /** Opens a page and selects its Download row, or runs a track's Download option; says the alert. */
        private static void queue(ItemScreen2 home, Choice page, String what) throws InterruptedException {
            MidletApp.getInstance().handle(page, home);
            if (page instanceof Folder) {
                JobHarness.waitFor("TrackQueueJob", 10);
                // Fire, and the alert read at once: a download it starts may end soon after in its dialog
                MidletApp.getInstance().getCommands().keyPressed(MenuScreen.display.getKeyFire());
                MidletApp.getInstance().getCommands().keyReleased(MenuScreen.display.getKeyFire());
            }
            JobHarness.say(what + " " + JobHarness.waitFor("Alert", 5) + ", queue " + Language.getInstance().getSize());
        }

        /**
         * Waits until the queue is empty and the dialog of its last download shows; says it with its
         * left option, answers it with keys and says whether it went back to the screen it came from.
         */
        private static void finished(Language queue, String last, String keys) throws InterruptedException {
            waitUntil(queue, 0, false);
            String shown = JobHarness.waitFor("TwoStatePanel 'null' " + last, 10);
            MenuScreen dialog = MainCanvas.getCurrentScreen();
            MenuScreen below = MainCanvas.getActiveScreen();
            JobHarness.say("done " + shown + " [" + ((Choice) dialog.leftItems.elementAt(0)).getLabel() + "]");
            JobHarness.keys(keys);
            JobHarness.say(keys + " back " + (MainCanvas.getCurrentScreen() == below));
            if (keys.equals("[")) { // Play: the silent player plays the file and stops at the end of the track
                for (int wait = 0; wait < 50 && !queue.isPlaying(); wait++) {
                    Thread.sleep(100);
                }
                DownloadRequest playing = queue.getPlaying();
                JobHarness.say("plays " + queue.isPlaying() + " " + (playing == null ? null : playing.getName()));
                for (int wait = 0; wait < 300 && queue.getPlaying() != null; wait++) {
                    Thread.sleep(100);
                }
                JobHarness.say("ended " + queue.isPlaying() + " " + queue.getPlaying());
            }
        }

        /** Opens the queue screen (the home menu's first Downloads entry). */
        private static String open(ItemScreen2 home, String what) throws InterruptedException {
            MidletApp.getInstance().getCommands().remove(home);
            ((FormItem) home.getItem(0)).activate(home);
            String shown = JobHarness.screen();
            for (int wait = 0; wait < 100 && !(shown.startsWith("ItemScreen2 'null' | CountLabelItem")
                    && shown.split("DownloadItem").length - 1 == Language.getInstance().getSize()); wait++) {
                Thread.sleep(100); // the queue screen, a row a request
                shown = JobHarness.screen();
            }
            JobHarness.say(what + " " + shown + ", queue " + Language.getInstance().getSize());
            return shown;
        }

        /** Waits until the queue holds size requests, the first failed if failed. */
        private static void waitUntil(Language queue, int size, boolean failed) throws InterruptedException {
            for (int wait = 0; wait < 100; wait++) {
                if (queue.getSize() == size && (!failed || ((DownloadRequest) queue.getItem(0)).getException() != null)) {
                    return;
                }
                Thread.sleep(100);
            }
        }
    }
}
