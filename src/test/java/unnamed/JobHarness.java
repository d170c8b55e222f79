package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import musicserver.MusicServer;

/**
 * Runs a job as README's start command runs the program: the server stand-in on 127.0.0.1:8960 (in
 * this JVM, where a test can look at what it kept) and SemcMIDlet in MicroEmulator's headless mode,
 * with the JAD and the JSR-75 file system, in a child JVM whose user.home holds the record stores
 * and the music folder (the same home again is a restart). A probe class with a static
 * {@code run(String[])} is then run in the MIDlet's class loader; what it prints with
 * {@link #say(String)} comes back to the test.
 */
public final class JobHarness {

    private static MusicServer server;

    private JobHarness() {
    }

    /** The server stand-in, started once on the port message 288 names. */
    public static synchronized MusicServer server() throws IOException {
        if (server == null) {
            server = MusicServer.create(8960, new File("stubs/server/catalogue.txt"), new File("SemcMIDlet.jad"));
            server.setVerbose(Boolean.getBoolean("harness.verbose"));
            server.start();
        }
        return server;
    }

    /** A new, empty home: a phone with the program just installed. */
    public static File newHome() throws IOException {
        File home = File.createTempFile("semc", "home");
        home.delete();
        home.mkdirs();
        return home;
    }

    /**
     * Starts the program in home, runs probe and returns the lines it said.
     *
     * @param pnpLink the link the content handler stand-in delivers at start, or null
     */
    public static List<String> run(File home, Class<?> probe, String pnpLink, String... args) throws Exception {
        server();
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        List<String> command = new ArrayList<String>();
        command.add(java);
        command.add("-Djava.awt.headless=true");
        command.add("-Duser.home=" + home.getAbsolutePath());
        if (pnpLink != null) {
            command.add("-Dpnp.link=" + pnpLink);
        }
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.add(JobHarness.class.getName());
        command.add(probe.getName());
        for (String arg : args) {
            command.add(arg);
        }
        ProcessBuilder builder = new ProcessBuilder(command);
        builder.redirectErrorStream(true);
        Process child = builder.start();
        List<String> said = new ArrayList<String>();
        BufferedReader out = new BufferedReader(new InputStreamReader(child.getInputStream(), "UTF-8"));
        for (String line; (line = out.readLine()) != null; ) {
            // another thread of the child may have printed in front of the probe's line
            if (line.indexOf("SAID ") >= 0) {
                said.add(line.substring(line.indexOf("SAID ") + 5));
            } else if (Boolean.getBoolean("harness.verbose")) {
                System.out.println(line);
            }
        }
        if (!child.waitFor(60, TimeUnit.SECONDS)) {
            child.destroy();
        }
        return said;
    }

    /** The child JVM: starts the MIDlet as MicroEmulator's Headless does, then the probe in the MIDlet's class loader. */
    public static void main(String[] args) throws Exception {
        org.microemu.app.Headless.main(new String[] {"com.branemex.sonyericsson.client.midp.SemcMIDlet",
            "--propertiesjad", "SemcMIDlet.jad", "--impl", "org.microemu.cldc.file.FileSystem",
            "--rms", "file"}); // record stores in files under home, as start.sh keeps them (Headless says memory)
        ClassLoader midlet = org.microemu.MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
        String[] rest = new String[args.length - 1];
        System.arraycopy(args, 1, rest, 0, rest.length);
        try {
            midlet.loadClass(args[0]).getMethod("run", String[].class).invoke(null, (Object) rest);
        } catch (Throwable e) {
            e.printStackTrace();
            say("FAILED " + (e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e));
        }
        System.out.flush();
        System.exit(0);
    }

    // ------------------------------------------------------- in the MIDlet's class loader

    /** Hands a line back to the test. */
    public static void say(String line) {
        System.out.println("SAID " + line);
    }

    /** Waits until the home menu is built (its last entry is there); returns it. */
    public static ItemScreen2 waitForHome() throws InterruptedException {
        MenuScreen home = null;
        for (int wait = 0; wait < 300 && !(home instanceof ItemScreen2 && ((ItemScreen2) home).getItem(6) != null); wait++) {
            Thread.sleep(100);
            home = MidletApp.getInstance() == null ? null : MidletApp.getInstance().getCommands().getHomeScreen();
        }
        return (ItemScreen2) home;
    }

    /**
     * The test's own setup behind the licence check: waits for the activation the program sends
     * at start (the stand-in refuses it), then leaves the licence record as an accepted activation
     * leaves it (status 7, the user's data fetched) and takes the refusal off the display, as if
     * the check had passed. Nothing in the main
     * code or the stand-in passes it.
     */
    public static void behindLicenceCheck() throws Exception {
        waitForHome();
        SystemInfo licence = MidletApp.getInstance().getSettingsStore();
        for (int wait = 0; wait < 300 && licence.getStatus() == 0; wait++) {
            Thread.sleep(100);
        }
        if (licence.getStatus() == 1) {
            waitFor("ErrorScreen", 10); // the refusal's screen follows its status
        }
        licence.setStatus(7);
        java.lang.reflect.Field successful = SubscriptionSync.class.getDeclaredField("successful");
        successful.setAccessible(true);
        successful.setBoolean(null, true);
        if (MainCanvas.getCurrentScreen() instanceof ErrorScreen) {
            // (its OK would end the program, as closing any failure does while the licence is not valid)
            MidletApp.getInstance().getCommands().switchScreen(waitForHome());
        }
        // the stores the loader chain loads a minute after the start (the user's data: the member's GUID
        // and profile; the account record; the service's links), loaded now
        MidletApp.getInstance().getTaskQueue().submit(MidletApp.getInstance().getLoaderChain());
        for (int wait = 0; wait < 300 && MidletApp.getInstance().getCurrentUser() == null; wait++) {
            Thread.sleep(100);
        }
    }

    /**
     * Presses and releases keys of the phone, as the device settings name them: U D L R arrows,
     * F select, [ and ] left and right soft key, B back; any other character is that key of the keypad.
     */
    public static void keys(String keys) throws InterruptedException {
        SettingsSource device = MenuScreen.display;
        for (int i = 0; i < keys.length(); i++) {
            char key = keys.charAt(i);
            int code = key == 'U' ? device.getKeyUp() : key == 'D' ? device.getKeyDown() : key == 'L' ? device.getKeyLeft()
                    : key == 'R' ? device.getKeyRight() : key == 'F' ? device.getKeyFire() : key == '[' ? device.getKeyLeftSoft()
                    : key == ']' ? device.getKeyRightSoft() : key == 'B' ? device.getKeyBack() : key;
            MidletApp.getInstance().getCommands().keyPressed(code);
            MidletApp.getInstance().getCommands().keyReleased(code);
            Thread.sleep(300);
        }
    }

    /** What the phone shows now: the screen's class and title, an alert's message, a list's row labels. */
    public static String screen() {
        MenuScreen shown = MainCanvas.getCurrentScreen();
        if (shown == null) {
            return "null";
        }
        StringBuffer text = new StringBuffer(shown.getClass().getSimpleName()).append(" '").append(shown.getTitle()).append('\'');
        if (shown instanceof Alert2) {
            text.append(" ").append(((Alert2) shown).getMessage());
        }
        if (shown instanceof ItemScreen2) {
            ResourceInfo row;
            for (int i = 0; (row = ((ItemScreen2) shown).getItem(i)) != null; i++) {
                text.append(" | ").append(row.getClass().getSimpleName());
                if (row instanceof Labeled) {
                    text.append(' ').append(((Labeled) row).getLabel());
                }
            }
        }
        return text.toString();
    }

    /**
     * Waits until the program's task queues have run what they hold now (a mark run last on
     * the local queue, then on the remote (network) one, then on the local one again) and the list
     * shown has taken the records that arrived (it takes them on the display's next tick).
     */
    public static void settle() throws Exception {
        mark(false);
        mark(true);
        mark(false);
        java.lang.reflect.Field pending = ItemScreen2.class.getDeclaredField("eventsPending");
        pending.setAccessible(true);
        for (int wait = 0; wait < 50 && MainCanvas.getCurrentScreen() instanceof ItemScreen2
                && pending.getBoolean(MainCanvas.getCurrentScreen()); wait++) {
            Thread.sleep(100);
        }
    }

    /** Runs a mark on the local or the remote queue and waits for it: it runs after what they held. */
    private static void mark(boolean remote) throws InterruptedException {
        Thread.sleep(2); // a later time than any task queued before (the queues order a rank by time)
        MidletApp.getInstance().getTaskQueue().waitFor(remote ? new BackgroundTask() {
            public void runTask() {
            }
        } : new MessageHandler() {
            public void runTask() {
            }
        }, 30000);
    }

    /** Waits until the phone shows a screen whose description holds text; returns the description. */
    public static String waitFor(String text, int seconds) throws InterruptedException {
        String shown = screen();
        for (int wait = 0; wait < seconds * 10 && shown.indexOf(text) < 0; wait++) {
            Thread.sleep(100);
            shown = screen();
        }
        return shown;
    }
}
