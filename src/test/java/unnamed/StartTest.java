package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The program starts as README starts it: SemcMIDlet in MicroEmulator (its headless mode, in a
 * child JVM so that the emulator's globals stay out of the other tests) with the JAD, and the
 * home menu that AppController.resetStores builds shows its seven entries. Without the server
 * stand-in the network tasks fail into the error screen, over the home menu.
 */
public class StartTest {

    private static final String[] ENTRIES = {"MainMenuItem", "IndicatorItem", "ImageSequence",
        "ImageMenuScreen", "MainMenu", "MainMenuScreen", "HqsStatsRequest"};

    @Test(timeout = 120000)
    public void homeMenuShowsItsEntries() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        ProcessBuilder builder = new ProcessBuilder(java, "-Djava.awt.headless=true", "-cp",
                System.getProperty("java.class.path"), StartTest.class.getName());
        builder.redirectErrorStream(true);
        Process child = builder.start();
        List<String> rows = new ArrayList<String>();
        BufferedReader out = new BufferedReader(new InputStreamReader(child.getInputStream(), "UTF-8"));
        for (String line; (line = out.readLine()) != null; ) {
            if (line.startsWith("ROW ") || line.startsWith("HOME ")) {
                rows.add(line);
            }
        }
        assertTrue(child.waitFor(30, TimeUnit.SECONDS));
        assertTrue("the home menu shows: " + rows, rows.size() > 0 && rows.get(0).equals("HOME ItemScreen2"));
        assertEquals(rows.toString(), ENTRIES.length + 1, rows.size());
        for (int i = 0; i < ENTRIES.length; i++) {
            String[] row = rows.get(i + 1).split(" ", 4);
            assertEquals(ENTRIES[i], row[2]);
            if (!"IndicatorItem".equals(row[2]) && !"ImageSequence".equals(row[2])) {
                assertTrue(rows.get(i + 1), row.length == 4 && row[3].trim().length() > 0);
            }
        }
    }

    /** The child JVM: starts the MIDlet as MicroEmulator's Headless does, then runs Probe in the MIDlet's class loader. */
    public static void main(String[] args) throws Exception {
        org.microemu.app.Headless.main(new String[] {"com.branemex.sonyericsson.client.midp.SemcMIDlet",
            "--propertiesjad", "SemcMIDlet.jad"});
        ClassLoader midlet = org.microemu.MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
        midlet.loadClass(Probe.class.getName()).getMethod("run").invoke(null);
        System.exit(0);
    }

    /** Prints the home screen (MainCanvas.getHomeScreen: the screen under an alert) and its rows. */
    public static final class Probe {
        public static void run() throws InterruptedException {
            MenuScreen home = null;
            for (int wait = 0; wait < 300 && !(home instanceof ItemScreen2 && ((ItemScreen2) home).getItem(6) != null); wait++) {
                Thread.sleep(100);
                home = MidletApp.getInstance() == null ? null : MidletApp.getInstance().getCommands().getHomeScreen();
            }
            System.out.println("HOME " + (home == null ? null : home.getClass().getSimpleName()));
            if (!(home instanceof ItemScreen2)) {
                return;
            }
            ResourceInfo row;
            for (int i = 0; (row = ((ItemScreen2) home).getItem(i)) != null; i++) {
                String label = row instanceof Labeled ? ((Labeled) row).getLabel() : "";
                System.out.println("ROW " + i + " " + row.getClass().getSimpleName() + " " + label);
            }
        }
    }
}
