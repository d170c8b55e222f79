package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

/**
 * The program starts as README starts it (JobHarness: the stand-in, SemcMIDlet headless with the
 * JAD): the home menu that AppController.resetStores builds shows its seven entries, the arrow keys
 * pass over the banner and the divider, select opens an entry and its Back soft key comes home;
 * after a session timeout while hidden the home is built again; leaving works.
 */
public class StartTest {

    @Test(timeout = 120000)
    public void homeMenuStartsAndOpensItsEntries() throws Exception {
        List<String> said = JobHarness.run(JobHarness.newHome(), Probe.class, null);
        assertEquals(said.toString(), "ItemScreen2 | MainMenuItem Now playing | IndicatorItem | ImageSequence"
                + " | ImageMenuScreen Music | MainMenu My profile | MainMenuScreen Downloads | HqsStatsRequest Help", said.get(0));
        // the AppSettings constructor saves the play-time state (it failed on the unbuilt configuration)
        assertEquals("state saved true", said.get(1));
        assertEquals("D: focus 3", said.get(2));
        assertTrue(said.get(3), said.get(3).startsWith("open 3: Back ItemScreen2 'null' | RecordMenuItem Top tracks"));
        assertEquals("home 3", said.get(4));
        assertEquals("open 0: Back ItemScreen2 'null' | CountLabelItem", said.get(5));
        assertEquals("home 0", said.get(6));
        assertEquals("open 5: Back ItemScreen2 'null' | CountLabelItem", said.get(7));
        assertEquals("home 5", said.get(8));
        assertEquals("rebuilt true shown true rows 7", said.get(9));
        assertEquals("destroyed", said.get(10));
    }

    /** Runs in the MIDlet's class loader. */
    public static final class Probe {
        public static void run(String[] args) throws Exception {
            ItemScreen2 home = JobHarness.waitForHome();
            JobHarness.say(JobHarness.screen().replaceFirst(" 'null'", ""));
            JobHarness.say("state saved " + (RecordStoreUtil.loadRecords("191") != null));
            JobHarness.behindLicenceCheck();
            // the refusal's OK leads to the registration (another job); the test goes home itself
            MidletApp app = MidletApp.getInstance();
            app.getCommands().show(home);
            JobHarness.keys("D");
            JobHarness.say("D: focus " + home.getFocusIndex());
            int[] entries = {3, 0, 5};
            for (int i = 0; i < entries.length; i++) {
                JobHarness.keys("UUUU");
                for (int d = 0; d < 7 && home.getFocusIndex() < entries[i]; d++) {
                    JobHarness.keys("D");
                }
                JobHarness.keys("F");
                Item back = MainCanvas.getCurrentScreen().getSingleItem();
                JobHarness.say("open " + entries[i] + ": " + (back == null ? null : back.getLabel()) + " " + JobHarness.screen());
                JobHarness.keys("]");
                JobHarness.say((MainCanvas.getCurrentScreen() == home ? "home " : JobHarness.screen()) + home.getFocusIndex());
            }
            // hidden past the session timeout: the screens built from the stores go, and come again when shown
            app.getCommands().hideNotify();
            app.getTaskQueue().waitFor(new SessionTimeoutTask(), 10000);
            app.getCommands().showNotify();
            MenuScreen again = app.getCommands().getHomeScreen();
            JobHarness.say("rebuilt " + (again != home) + " shown " + (MainCanvas.getCurrentScreen() == again)
                    + " rows " + (JobHarness.waitForHome().getItem(6) != null ? 7 : 0));
            ((com.branemex.sonyericsson.client.midp.SemcMIDlet) app.getMidlet()).destroyApp(true);
            JobHarness.say("destroyed");
        }
    }
}
