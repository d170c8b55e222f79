package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import javax.microedition.content.ContentHandlerServer;
import javax.microedition.content.Invocation;
import javax.microedition.content.Registry;
import javax.microedition.content.RequestListener;

import org.junit.Test;

/**
 * Job 7, links from other programs: the phone (the JSR-211 stand-in) hands the program a pnp: or
 * fetch: link, AppController.parseRequest reads it, and once the licence check has passed an
 * InvocationTask opens what it names and finishes the invocation with its outcome (5, OK).
 * GUIDs are those of stubs/server/catalogue.txt (MD5 of "kind:id"; images of "image:kind:id").
 */
public class LinksJobTest {

    static final String LANTERNS = "53c80232e16283a86614e71db57ddadf";
    static final String ANNA = "9054f31c147e9f8e486498e429f8f559";
    static final String SUNDAY = "f2b23268891e0360df097a0d7802e904";
    static final String FERRY = "c15454982793d651b889077fe2dd2ebb";
    static final String TRAM = "943130cefe2f688d3e755e86f34a7c00"; // not free: its page gives the alert
    static final String HARBOUR = "7215c47529b8bdd579843efe53fe1f75"; // free: its page opens once its record is in

    @Test(timeout = 120000)
    public void memberLinkGivenAtStartOpensTheMembersPageBehindTheLicenceCheck() throws Exception {
        List<String> said = JobHarness.run(JobHarness.newHome(), StartLink.class,
                "pnp://member?guid=" + ANNA + "&title=Anna&image=0eafd45e743665f38d83633c7b026a0f");
        assertEquals(Arrays.asList("waiting: 0 finished",
                "page ProfileView 'Anna' image 0eafd45e743665f38d83633c7b026a0f",
                "rows | CountLabelItem | TextItem2 | TextItem2 | PlaylistNode Sunday Morning | TextItem2 | PromptMenuItem Add as friend",
                "finished 5"), said);
    }

    @Test(timeout = 150000)
    public void pageLinksOpenWithTheLinksTitleAndTheServersDataAndMistakesOpenNothing() throws Exception {
        List<String> said = JobHarness.run(JobHarness.newHome(), Links.class, null,
                "pnp://artist?guid=" + LANTERNS + "&title=Lanterns%20by%20link&image=699579972f143c033bdfb444fe2c5804",
                "pnp://playlist?guid=" + SUNDAY + "&title=Sunday%20Morning&image=4fa784627afc55528effebf78745fec6",
                "pnp://trackid/download?songid=" + TRAM + "&artist=Kovacs%20Trio&track=Midnight%20Tram",
                "pnp://track?guid=" + HARBOUR + "&title=Harbour%20Lights&artistGuid=" + LANTERNS + "&artistTitle=The%20Lanterns",
                "pnp://artist?title=No%20guid", "pnp:artist?guid=" + LANTERNS,
                "pnp://release?guid=" + FERRY + "&title=Night%20Ferry");
        assertEquals(Arrays.asList(
                "SyncRequest 'Lanterns by link' -> 'The Lanterns' loaded, finished 5",
                "PlaylistView 'Sunday Morning' -> 3 tracks loaded, finished 5",
                "AlertDialog 'null' This track is not available for free., finished 5",
                "SyncRequest 'The Lanterns' | TrackItem Harbour Lights, finished 5",
                "unchanged, not finished", "unchanged, not finished", "unchanged, not finished"), said);
    }

    @Test(timeout = 120000)
    public void fetchHelperAndLicenceLinks() throws Exception {
        List<String> said = JobHarness.run(JobHarness.newHome(), OtherLinks.class, null);
        assertEquals(Arrays.asList("fetch: Connecting, then busy: Please wait...",
                "first finished 5, second not finished, fetching false",
                "starthelper finished 5, then pnphelper://starthelper [7258032000000]",
                "getomalicense finished 5, platform asked for http://127.0.0.1:8960/musicstation/omalicense?did=42&cid=ferry2",
                "then ItemScreen2 (home)"), said);
    }

    // ------------------------------------------------------- in the MIDlet's class loader

    /** The phone's side of a link delivered while the program runs: keeps the status the program finishes it with. */
    static final class Phone implements ContentHandlerServer {
        final Invocation link;
        int status = -1;

        Phone(String url) {
            link = new Invocation(url, url.substring(0, url.indexOf(':') + 1), null, false, "open");
        }

        static Phone deliver(String url) throws InterruptedException {
            Phone phone = new Phone(url);
            ((RequestListener) MidletApp.getInstance()).invocationRequestNotify(phone);
            return phone;
        }

        public Invocation getRequest(boolean wait) {
            return link;
        }

        public boolean finish(Invocation invocation, int status) {
            this.status = status;
            return false;
        }

        public void setListener(RequestListener listener) {
        }

        String finished() {
            return status < 0 ? "not finished" : "finished " + status;
        }
    }

    static Folder page() {
        MenuScreen shown = MainCanvas.getCurrentScreen();
        return shown instanceof ItemScreen2 && ((ItemScreen2) shown).getOverlay() instanceof Folder
                ? (Folder) ((ItemScreen2) shown).getOverlay() : null;
    }

    /** The page's title row, as the page was opened. */
    static String title() {
        ResourceInfo row = ((ItemScreen2) MainCanvas.getCurrentScreen()).getItem(0);
        return row instanceof CountLabelItem ? ((CountLabelItem) row).getText() : null;
    }

    static void waitUntil(SyncRecord record) throws InterruptedException {
        for (int wait = 0; wait < 100 && !record.isOpen(); wait++) {
            Thread.sleep(100);
        }
    }

    public static final class StartLink {
        public static void run(String[] args) throws Exception {
            JobHarness.waitForHome();
            Thread.sleep(3000);
            JobHarness.say("waiting: " + Registry.getFinished().length + " finished");
            JobHarness.behindLicenceCheck();
            JobHarness.waitFor("PlaylistNode", 15);
            Profile member = (Profile) page().getItems()[0];
            JobHarness.say("page " + page().getClass().getSimpleName() + " '" + title() + "' image " + member.getImageGuidText());
            String rows = JobHarness.screen();
            JobHarness.say("rows" + rows.substring(rows.indexOf(" |")));
            JobHarness.say("finished " + Registry.getFinished()[0].getStatus());
        }
    }

    public static final class Links {
        public static void run(String[] links) throws Exception {
            JobHarness.behindLicenceCheck();
            Phone phone = Phone.deliver(links[0]);
            JobHarness.settle();
            JobHarness.waitFor("SyncRequest", 1);
            Folder artistPage = page();
            Artist artist = (Artist) artistPage.getItems()[0];
            String title = title();
            waitUntil(artist);
            JobHarness.say("SyncRequest '" + title + "' -> '" + artist.getName() + "' "
                    + (artist.isLoaded() ? "loaded" : "not loaded") + ", " + phone.finished());
            phone = Phone.deliver(links[1]);
            JobHarness.settle();
            ItemImpl2 playlist = (ItemImpl2) page().getItems()[0];
            waitUntil(playlist);
            JobHarness.say(page().getClass().getSimpleName() + " '" + title() + "' -> " + playlist.getSize()
                    + " tracks " + (playlist.isOpen() ? "loaded" : "not loaded") + ", " + phone.finished());
            phone = Phone.deliver(links[2]);
            JobHarness.settle();
            JobHarness.say(JobHarness.waitFor("AlertDialog", 3) + ", " + phone.finished());
            JobHarness.keys("]");
            phone = Phone.deliver(links[3]);
            JobHarness.settle();
            String shown = JobHarness.waitFor("| TrackItem Harbour Lights", 10);
            JobHarness.say(page().getClass().getSimpleName() + " '" + title() + "' "
                    + shown.substring(shown.indexOf("| TrackItem"), shown.indexOf(" |", shown.indexOf("| TrackItem") + 1)) + ", " + phone.finished());
            for (int i = 4; i < links.length; i++) {
                MenuScreen before = MainCanvas.getCurrentScreen();
                phone = Phone.deliver(links[i]);
                JobHarness.say((before == MainCanvas.getCurrentScreen() ? "unchanged" : "left for " + JobHarness.screen()) + ", " + phone.finished());
            }
        }
    }

    /** Keeps the URL the program asks the phone to open (MicroEmulator's message of it); in the system class loader. */
    public static final class PlatformAsked implements org.microemu.app.ui.MessageListener {
        public static String url;

        public static void listen() {
            org.microemu.app.ui.Message.addListener(new PlatformAsked());
        }

        public void showMessage(int level, String title, String text, Throwable thrown) {
            if (text != null && text.indexOf("URL: ") >= 0) {
                url = text.substring(text.indexOf("URL: ") + 5);
            }
        }
    }

    public static final class OtherLinks {
        public static void run(String[] args) throws Exception {
            JobHarness.waitForHome();
            javax.microedition.lcdui.Display display = javax.microedition.lcdui.Display.getDisplay(MidletApp.getInstance().getMidlet());
            String search = "fetch://127.0.0.1:8960/musicstation/Search?enc=UTF-8&type=0&text=";
            Phone first = Phone.deliver(search + "Lanterns&subtype=search");
            for (int wait = 0; wait < 50 && !(display.getCurrent() instanceof javax.microedition.lcdui.Alert); wait++) {
                Thread.sleep(100); // the display takes what it is given in its own time
            }
            Object connecting = display.getCurrent();
            String fetching = ((javax.microedition.lcdui.Alert) connecting).getString();
            for (int wait = 0; wait < 100 && !Context.getInstance().isFetching(); wait++) {
                Thread.sleep(100);
            }
            Phone second = Phone.deliver(search + "Mara");
            for (int wait = 0; wait < 50 && display.getCurrent() == connecting; wait++) {
                Thread.sleep(100);
            }
            JobHarness.say("fetch: " + fetching + ", then busy: " + ((javax.microedition.lcdui.Alert) display.getCurrent()).getString());
            JobHarness.behindLicenceCheck();
            for (int wait = 0; wait < 50 && first.status < 0; wait++) {
                Thread.sleep(100);
            }
            JobHarness.say("first " + first.finished() + ", second " + second.finished() + ", fetching " + Context.getInstance().isFetching());

            for (int wait = 0; wait < 150 && !MidletApp.getInstance().getPrefsStore().isHelperEnabled(); wait++) {
                Thread.sleep(100);
            }
            Phone helper = Phone.deliver("pnp://starthelper?wait=1");
            Invocation[] invoked = Registry.getFinished();
            Invocation last = null;
            for (int wait = 0; wait < 100 && (last == null || !last.getURL().startsWith("pnphelper:")); wait++) {
                Thread.sleep(100); // the helper starts once its second has passed
                invoked = Registry.getFinished();
                last = invoked.length == 0 ? null : invoked[invoked.length - 1];
            }
            JobHarness.say("starthelper " + helper.finished() + ", then "
                    + (last == null ? "nothing" : last.getURL() + " " + Arrays.asList(last.getArgs())));

            Class<?> asked = ClassLoader.getSystemClassLoader().loadClass("unnamed.LinksJobTest$PlatformAsked");
            asked.getMethod("listen").invoke(null);
            // the test's own setup: nothing in this tree fetches the service's link list (type 64) yet; the
            // program's own request task gets it from the stand-in, as a phone that has it stored from before
            MidletApp.getInstance().getTaskQueue().submit(SendTask.create(MidletApp.getInstance().getResourceLoader(), null));
            for (int wait = 0; wait < 50 && MidletApp.getInstance().getResourceLoader().getEntry((byte) 2) == null; wait++) {
                Thread.sleep(100);
            }
            Phone licence = Phone.deliver("pnp://getomalicense?did=42&cid=ferry2");
            JobHarness.settle();
            for (int wait = 0; wait < 100 && asked.getField("url").get(null) == null; wait++) {
                Thread.sleep(100);
            }
            JobHarness.say("getomalicense " + licence.finished() + ", platform asked for " + asked.getField("url").get(null));
            boolean home = MainCanvas.getCurrentScreen() == MidletApp.getInstance().getCommands().getHomeScreen();
            JobHarness.say("then " + (home ? "ItemScreen2 (home)" : JobHarness.screen()));
        }
    }
}
