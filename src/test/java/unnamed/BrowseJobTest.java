package unnamed;

import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

/**
 * Jobs 2 and 3: browsing the catalogue (charts, a chart's tracks, a track page, artists, an artist
 * page, a release page) and reading the stories (next, previous, a link), behind the licence check,
 * on the stand-in's catalogue; then the rules the pages rest on.
 */
public class BrowseJobTest {

    private static void assertShows(List<String> said, String step, String... texts) {
        String line = null;
        for (String s : said) {
            line = s.startsWith(step + " ") ? s : line;
        }
        for (String text : texts) {
            assertTrue(step + " shows " + text + ": " + said, line != null && line.indexOf(text) >= 0);
        }
    }

    @Test(timeout = 120000)
    public void browseTheCatalogueAndReadTheStories() throws Exception {
        List<String> said = JobHarness.run(JobHarness.newHome(), Browse.class, null);
        assertShows(said, "HOME", "ImageMenuScreen Music");
        assertShows(said, "MUSIC", "Top tracks", "Charts", "Stories", "Artists", "New releases", "Recommended", "Playlists");
        assertShows(said, "CHARTS", "ImageTile Top Tracks", "ImageTile New Releases");
        assertShows(said, "CHART", "Satellite Heart - Mara Velde", "Blue Stairs - Kovacs Trio");
        assertShows(said, "TRACK", "TrackItem Satellite Heart", "Tracks [3]", "AlbumItem Glass Summer (2008)");
        assertShows(said, "BACK", "RecordListItem Charts");
        assertShows(said, "ARTISTS", "ItemEntry The Lanterns", "ItemEntry Ironfield");
        assertShows(said, "ARTIST", "Tracks [5]", "TrackItem Harbour Lights", "Albums [2]", "AlbumItem Paper Lamps (2009)");
        assertShows(said, "RELEASE", "TrackItem Paper Lamps", "TrackItem Kite Weather", "TrackQueueJob Download");
        assertShows(said, "STORY", "The Lanterns| take |Night Ferry");
        assertShows(said, "NEXT", "Kovacs Trio| recorded their live album");
        assertShows(said, "PREVIOUS", "The Lanterns| take ");
        assertShows(said, "LINK", "Tracks [5]", "AlbumItem Night Ferry (2007)");
        assertShows(said, "STORYAGAIN", "The Lanterns| take ");
    }

    @Test(timeout = 120000)
    public void pagesCheckWhatTheyOpen() throws Exception {
        List<String> said = JobHarness.run(JobHarness.newHome(), Rules.class, null);
        // a track that is not free opens no page: its alert, then back to the list
        assertShows(said, "NOTFREE", "This track is not available for free.");
        assertShows(said, "NOTFREEGONE", "MenuEntry Blue Stairs - Kovacs Trio");
        // an artist the server does not have: its error screen closes to the empty page, and back to the list
        assertShows(said, "MISSING", "ErrorScreen", "The service is not available");
    }

    /** What the phone shows, with a form's text runs ('|' between them). */
    static String shown() {
        StringBuffer text = new StringBuffer(JobHarness.screen());
        if (MainCanvas.getCurrentScreen() instanceof ItemList) {
            ItemList form = (ItemList) MainCanvas.getCurrentScreen();
            for (int i = 0; i < form.getSize(); i++) {
                text.append(form.getItem(i) instanceof TextNode ? ((TextNode) form.getItem(i)).getText() + "|" : "");
            }
        }
        return text.toString();
    }

    static void step(String name, String keys, String expected) throws Exception {
        JobHarness.keys(keys);
        for (int wait = 0; wait < 100 && shown().indexOf(expected) < 0; wait++) {
            Thread.sleep(100);
        }
        JobHarness.say(name + " " + shown());
    }

    /** Goes back: the left soft key, and its first entry when it opened a menu. */
    static void back(String name, String expected) throws Exception {
        JobHarness.keys("[");
        step(name, MainCanvas.getCurrentScreen().leftMenuOpen ? "F" : "", expected);
    }

    /** From the e-mail registration form back to the home menu, into Music. */
    static void toMusic() throws Exception {
        JobHarness.behindLicenceCheck();
        step("HOME", "", "Music");
        step("MUSIC", "DF", "Playlists");
    }

    public static final class Browse {
        public static void run(String[] args) throws Exception {
            toMusic();
            step("CHARTS", "DF", "New Releases");
            step("CHART", "F", "Blue Stairs");
            step("TRACK", "DF", "Glass Summer (2008)");
            back("BACKTOCHART", "Blue Stairs");
            back("BACKTOCHARTS", "New Releases");
            back("BACK", "Playlists");
            step("ARTISTS", "DDF", "Ironfield");
            step("ARTIST", "F", "Paper Lamps (2009)");
            step("RELEASE", "DDDDDF", "Kite Weather");
            back("BACKTOARTIST", "Paper Lamps (2009)");
            back("BACKTOARTISTS", "Ironfield");
            back("BACKTOMUSIC", "Playlists");
            step("STORY", "UF", "take");
            step("NEXT", "R", "recorded");
            step("PREVIOUS", "L", "take");
            step("LINK", "F", "Night Ferry (2007)");
            step("STORYAGAIN", "]", "take");
        }
    }

    public static final class Rules {
        public static void run(String[] args) throws Exception {
            toMusic();
            step("RECOMMENDED", "DDDDDF", "Blue Stairs");
            step("NOTFREE", "F", "not available");
            step("NOTFREEGONE", "", "Blue Stairs");
            Artist unknown = new Artist();
            unknown.setOwner(new Guid("0123456789abcdef0123456789abcdef"));
            unknown.setName("Nobody");
            MidletApp.getInstance().getParentListener().handle(new SyncRequest(unknown), MainCanvas.getCurrentScreen());
            step("MISSING", "", "ErrorScreen");
        }
    }
}
