package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.junit.Test;

/**
 * Roaming and data consent, help and upgrade, as the program joins them: a task that meets a
 * foreign network (the phone's system property, set in the MIDlet's JVM) waits in the roaming
 * dialog and the "Allow downloads?" prompt, whose "Don't allow" is kept across a restart; the
 * help entry and the upgrade link hand platformRequest (MicroEmulator's, logged) pages of the
 * stand-in.
 */
public class RoamingHelpJobTest {

    private static final String ROAMING = "com.sonyericsson.net.isonhomeplmn";

    @Test(timeout = 180000)
    public void roamingWaitsForConsentKeptAcrossRestartAndHelpOpensItsPage() throws Exception {
        File home = JobHarness.newHome();
        List<String> said = JobHarness.run(home, Job.class, null, "first");
        String url = value(said, "url ");
        assertTrue(url, url.startsWith(JobHarness.server().getBaseUrl() + "musicstation-help/Help?b=")
                && url.matches(".*&c=[0-9a-f]{32}&language=en-GB") && url.indexOf("${") < 0);
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        assertTrue(said.toString(), value(said, "roaming ").startsWith("RoamingDialog 'Roaming'"));
        assertTrue(said.toString(), value(said, "prompt ").startsWith("DownloadPrompt 'Data connection'"));
        assertEquals("mode 1 state 5", value(said, "declined "));

        int checks = JobHarness.server().getRoamingCheckCount();
        said = JobHarness.run(home, Job.class, null, "again");
        assertTrue(said.toString(), value(said, "kept ").startsWith("DownloadPrompt 'Roaming'"));
        assertEquals("state 4 null mode 0", value(said, "fetched "));
        assertEquals(checks + 1, JobHarness.server().getRoamingCheckCount());
    }

    /** Cancelling drops the task, "Allow" lets it through while roaming, flight mode stops it; the networks shown. */
    @Test(timeout = 120000)
    public void consentCancelFlightModeAndNetworks() throws Exception {
        List<String> said = JobHarness.run(JobHarness.newHome(), Rules.class, null);
        assertEquals("home state 5", value(said, "cancelled "));
        assertEquals("state 4 null", value(said, "allowed "));
        assertTrue(said.toString(), value(said, "flight ").startsWith("ErrorScreen 'Flight mode'"));
        assertTrue(said.toString(), value(said, "networks ").endsWith("higher while roaming./240-01/310-260"));
        assertTrue(said.toString(), value(said, "no networks ").endsWith("higher while roaming."));
    }

    @Test(timeout = 120000)
    public void upgradeRequiredOpensTheClientDownload() throws Exception {
        JobHarness.server().setUpgradeRequired(true);
        List<String> said;
        try {
            said = JobHarness.run(JobHarness.newHome(), Upgrade.class, null);
        } finally {
            JobHarness.server().setUpgradeRequired(false);
        }
        assertTrue(said.toString(), value(said, "error ").startsWith("ErrorScreen 'New version'"));
        String url = value(said, "url ");
        assertTrue(url, url.startsWith(JobHarness.server().getBaseUrl() + "musicstation/client/download/")
                && url.endsWith("/ls/en-GB/le/musicstation.jad"));
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }

    private static String value(List<String> said, String key) {
        for (String line : said) {
            if (line.startsWith(key)) {
                return line.substring(key.length());
            }
        }
        return "missing " + key + said;
    }

    // ------------------------------------------------------- in the MIDlet's class loader

    /** The last URL the MIDlet handed platformRequest, once sayPlatformRequests listens. */
    static volatile String lastPlatformRequest;

    /** Says each URL the MIDlet hands platformRequest (MicroEmulator only logs it). */
    static void sayPlatformRequests() throws Exception {
        ClassLoader host = ClassLoader.getSystemClassLoader();
        Class<?> listener = host.loadClass("org.microemu.app.ui.MessageListener");
        Object told = java.lang.reflect.Proxy.newProxyInstance(host, new Class<?>[] {listener},
                new java.lang.reflect.InvocationHandler() {
                    public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) {
                        String text = String.valueOf(args[2]);
                        lastPlatformRequest = text.substring(text.lastIndexOf(' ') + 1);
                        JobHarness.say("url " + lastPlatformRequest);
                        return null;
                    }
                });
        host.loadClass("org.microemu.app.ui.Message").getMethod("addListener", listener).invoke(null, told);
    }

    /** Behind the licence check, on the home menu (the e-mail registration the check leads to is another job's). */
    static void home() throws Exception {
        JobHarness.behindLicenceCheck();
        MidletApp.getInstance().getCommands().switchScreen(JobHarness.waitForHome());
        JobHarness.settle();
    }

    /** The task of a fetch: link, on the program's queue. */
    static FetchLinkTask fetch() throws InterruptedException {
        FetchLinkTask task = new FetchLinkTask("http://127.0.0.1:8960/Search?text=Lanterns");
        MidletApp.getInstance().getTaskQueue().submit(task);
        JobHarness.waitFor("RoamingDialog", 10);
        return task;
    }

    static String done(FetchLinkTask task) throws InterruptedException {
        for (int wait = 0; wait < 100 && task.getState() != 4 && task.getError() == null; wait++) {
            Thread.sleep(100);
        }
        return "state " + task.getState() + " " + task.getError();
    }

    public static final class Job {
        public static void run(String[] args) throws Exception {
            home();
            System.setProperty(ROAMING, "false");
            if (args[0].equals("first")) {
                sayPlatformRequests();
                JobHarness.keys("DDDDDDF");
                FetchLinkTask task = fetch();
                JobHarness.say("roaming " + JobHarness.screen());
                JobHarness.keys("]");
                JobHarness.say("prompt " + JobHarness.screen());
                JobHarness.keys("[");
                JobHarness.say("declined mode " + MidletApp.getInstance().getConfig().getDownloadState() + " state " + task.getState());
            } else {
                FetchLinkTask task = fetch();
                JobHarness.keys("]");
                JobHarness.say("kept " + JobHarness.screen());
                System.setProperty(ROAMING, "true");
                JobHarness.keys("D[");
                JobHarness.say("fetched " + done(task) + " mode " + MidletApp.getInstance().getConfig().getDownloadState());
            }
        }
    }

    public static final class Rules {
        public static void run(String[] args) throws Exception {
            home();
            System.setProperty(ROAMING, "false");
            FetchLinkTask task = fetch();
            JobHarness.keys("[");
            for (int wait = 0; wait < 100 && (task.getState() != 5 || MainCanvas.getCurrentScreen() != JobHarness.waitForHome()); wait++) {
                Thread.sleep(100);
            }
            JobHarness.say("cancelled " + (MainCanvas.getCurrentScreen() == JobHarness.waitForHome() ? "home" : JobHarness.screen())
                    + " state " + task.getState());
            task = fetch();
            JobHarness.keys("]D[[");
            JobHarness.say("allowed " + done(task));
            System.setProperty("com.sonyericsson.flightmode", "1");
            MidletApp.getInstance().getTaskQueue().submit(new FetchLinkTask("http://127.0.0.1:8960/Search?text=Lanterns"));
            JobHarness.say("flight " + JobHarness.waitFor("Flight", 10));
            System.setProperty("com.sonyericsson.net.mcc", "240");
            System.setProperty("com.sonyericsson.net.mnc", "01");
            System.setProperty("com.sonyericsson.net.cmcc", "310");
            System.setProperty("com.sonyericsson.net.cmnc", "260");
            MenuScreen menu = JobHarness.waitForHome();
            JobHarness.say("networks " + new RoamingDialog(new Action2(menu), new Action2(menu), menu, true).getMessage().replace('\n', '/'));
            JobHarness.say("no networks " + new RoamingDialog(new Action2(menu), new Action2(menu), menu, false).getMessage());
        }
    }

    public static final class Upgrade {
        public static void run(String[] args) throws Exception {
            sayPlatformRequests();
            JobHarness.waitForHome();
            JobHarness.say("error " + JobHarness.waitFor("New version", 20));
            JobHarness.keys("]");
            for (int wait = 0; wait < 100 && lastPlatformRequest == null; wait++) {
                Thread.sleep(100);
            }
        }
    }
}
