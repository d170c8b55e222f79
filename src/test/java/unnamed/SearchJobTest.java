package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.Test;

/**
 * Search and TrackID as the user meets them: search opens as AppController.scheduleScreen shows it
 * (nothing in the menus calls it), the text is typed with the keypad (multi-tap), Find asks the
 * stand-in, the results come split by kind with their "more" rows; the stand-in keeps the text,
 * which the next search after a restart starts from. A pnp: trackid link shows the track the
 * stand-in finds for it.
 */
public class SearchJobTest {

    @Test(timeout = 180000)
    public void searchShowsTheMatchesAndKeepsTheText() throws Exception {
        File home = JobHarness.newHome();
        List<String> said = JobHarness.run(home, Probe.class, null, "6 2 777 2", "[", "F");
        assertEquals(said.toString(), "text mara", said.get(0));
        String results = said.get(1);
        assertTrue(results, results.startsWith("FormScreen") && results.contains(
                "| QuoteRow Artists [1] | ItemEntry Mara Velde | QuoteRow Albums [1] | AlbumListItem Glass Summer - Mara Velde"));
        assertEquals(results, 1, results.split("ItemEntry").length - 1);
        assertEquals(results, 1, results.split("AlbumListItem").length - 1);
        assertTrue(said.get(2), said.get(2).endsWith("| ItemEntry Mara Velde"));
        said = JobHarness.run(home, Probe.class, null, "");
        assertEquals(said.toString(), "text mara", said.get(0));
    }

    /**
     * Back clears the text the search starts from; space only is empty text (its alert, then the
     * text is typed on); keys cycle and commit; no match says so.
     */
    @Test(timeout = 120000)
    public void emptyTextAndNoMatchGiveTheirAlerts() throws Exception {
        List<String> said = JobHarness.run(JobHarness.newHome(), Probe.class, null, "clear", "0", "[", "]", "2223 77", "[");
        assertEquals(said.toString(), "text ", said.get(0));
        assertEquals("text  ", said.get(1));
        assertTrue(said.get(2), said.get(2).startsWith("AlertDialog 'null' Please enter something to search for."));
        assertTrue(said.get(3), said.get(3).startsWith("SearchSource"));
        assertEquals("text  cdq", said.get(4));
        assertTrue(said.get(5), said.get(5).startsWith("AlertDialog 'null' No results found."));
    }

    @Test(timeout = 120000)
    public void trackIdLinkShowsTheTrackItFinds() throws Exception {
        String guid = new Guid(java.security.MessageDigest.getInstance("MD5").digest("track:glass2".getBytes("UTF-8"))).toHexString();
        List<String> said = JobHarness.run(JobHarness.newHome(), Probe.class,
                "pnp://trackid/download?songid=" + guid + "&artist=Mara%20Velde&track=Satellite%20Heart&album=Glass%20Summer", "TrackItem");
        assertTrue(said.toString(), said.get(0).contains("| TrackItem Satellite Heart"));
        said = JobHarness.run(JobHarness.newHome(), Probe.class,
                "pnp://trackid/download?songid=0&artist=Nobody&track=Nothing%20Here&album=None", "Alert");
        assertTrue(said.toString(), said.get(0).startsWith("AlertDialog 'null' No results found."));
    }

    /**
     * Behind the licence check. One argument: waits for a screen holding it (a link's page). An empty
     * one: opens search and says its text. Otherwise the steps: "clear" (back until the text is
     * gone), digits typed in groups (a pause after each), or keys; says the text after clearing or
     * typing, the screen after keys.
     */
    public static final class Probe {
        public static void run(String[] steps) throws Exception {
            JobHarness.behindLicenceCheck();
            if (steps.length == 1 && steps[0].length() > 0) {
                JobHarness.say(JobHarness.waitFor(steps[0], 20));
                return;
            }
            for (int wait = 0; steps[0].length() == 0 && wait < 150
                    && MidletApp.getInstance().getPrefsStore().getSearchHistory() == null; wait++) {
                Thread.sleep(100);
            }
            MidletApp.getInstance().scheduleScreen(null);
            JobHarness.waitFor("SearchSource", 5);
            SearchSource search = (SearchSource) MainCanvas.getCurrentScreen();
            for (int i = 0; i < steps.length; i++) {
                for (int keys = 0; steps[i].equals("clear") && keys < 130 && search.getSearchText() != null
                        && search.getSearchText().length() > 0; keys++) {
                    JobHarness.keys("B");
                }
                if (steps[i].equals("clear")) {
                    JobHarness.say("text " + (search.getSearchText() == null ? "" : search.getSearchText()));
                    continue;
                }
                if (steps[i].length() == 0 || Character.isDigit(steps[i].charAt(0))) {
                    String[] groups = steps[i].split(" ");
                    for (int g = 0; g < groups.length; g++) {
                        JobHarness.keys(groups[g]);
                        Thread.sleep(1100);
                    }
                    JobHarness.say("text " + (search.getSearchText() == null ? "" : search.getSearchText()));
                    continue;
                }
                JobHarness.keys(steps[i]);
                String shown = JobHarness.screen();
                for (int wait = 0; wait < 100 && !(shown.startsWith("FormScreen") || shown.startsWith("Alert")
                        || steps[i].charAt(0) != '['); wait++) {
                    Thread.sleep(100);
                    shown = JobHarness.screen();
                }
                JobHarness.settle(); // what the key asked for has come
                JobHarness.say(JobHarness.screen());
            }
        }
    }
}
