package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.Test;

/**
 * Registration, session and subscription as the program runs them against the server stand-in:
 * the licence activation ends in the refusal's screen; behind the check (the test's own setup) a
 * purchase from the premium notice reaches the stand-in and ends unpaid; logout (My profile) tells the
 * stand-in, which ends the session, and the program is back at its home menu; once a test has set the
 * account paid, the program shows it subscribed after a restart. The session timeout drops the
 * session and the screens, which are built again when the program shows.
 */
public class AccountJobTest {

    @Test(timeout = 240000)
    public void activationRefusedPurchaseUnpaidThenPaidAccountShownSubscribed() throws Exception {
        File home = JobHarness.newHome();
        List<String> unpaid = JobHarness.run(home, Probe.class, null);
        assertTrue(unpaid.toString(), unpaid.contains(
                "refused 1 ErrorScreen 'Activation failed' MusicStation could not be activated. Please contact customer support."));
        assertTrue(unpaid.toString(), unpaid.contains("notice true"));
        assertTrue(unpaid.toString(), unpaid.contains("offer FormRequest 'Subscription' All the music you want for 1.99 a week."));
        assertTrue(unpaid.toString(), unpaid.contains("purchased, pinned false"));
        assertTrue(unpaid.toString(), unpaid.contains("timed out: session null, screens null"));
        assertTrue(unpaid.toString(), unpaid.contains("shown again: home 7 rows"));
        // logout: the form the account's texts name, Yes saves the account and tells the stand-in,
        // which ends the session; the program is back at its home menu, built as at start
        assertTrue(unpaid.toString(), unpaid.contains(
                "logout SettingsForm 'Log out' Log out of MusicStation? Your settings stay on this phone."));
        assertTrue(unpaid.toString(), unpaid.contains("continued: session true, new home true"));
        assertTrue(unpaid.toString(), unpaid.contains("logged out: session null, home true, new true"));
        assertEquals(1, JobHarness.server().getLogoutCount());

        String member = unpaid.get(1).substring("member ".length());
        JobHarness.server().setPaid(member, true);
        try {
            List<String> paid = JobHarness.run(home, Probe.class, null);
            assertEquals(paid.toString(), "member " + member, paid.get(1));
            assertTrue(paid.toString(), paid.contains("notice false"));
            assertTrue(paid.toString(), paid.contains("pinned true"));
        } finally {
            JobHarness.server().setPaid(member, false);
        }
    }

    /**
     * The OMA DRM device registration of an account that asks for it goes through platformRequest
     * (RegistrationTask); the stand-in's rights issuer refuses it, as it refuses any licence.
     */
    @Test(timeout = 120000)
    public void drmDeviceRegistrationGoesThroughPlatformRequest() throws Exception {
        JobHarness.server().setDrmHandset(true);
        try {
            List<String> said = JobHarness.run(JobHarness.newHome(), DrmProbe.class, null);
            String asked = "";
            for (String line : said) {
                asked = line.startsWith("asked ") ? line : asked;
            }
            assertTrue(said.toString(), asked.matches(
                    "asked http://127\\.0\\.0\\.1:8960/musicstation/drm/registration\\?account=[0-9a-f]{32} HTTP 403"));
        } finally {
            JobHarness.server().setDrmHandset(false);
        }
    }

    /** In the MIDlet: the first URL handed to platformRequest behind the check, and what it answers. */
    public static final class DrmProbe {
        public static void run(String[] args) throws Exception {
            RoamingHelpJobTest.sayPlatformRequests();
            JobHarness.behindLicenceCheck();
            for (int wait = 0; wait < 300 && RoamingHelpJobTest.lastPlatformRequest == null; wait++) {
                Thread.sleep(100);
            }
            String asked = RoamingHelpJobTest.lastPlatformRequest;
            java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(asked).openConnection();
            JobHarness.say("asked " + asked + " HTTP " + http.getResponseCode());
        }
    }

    /** In the MIDlet: the refusal, then behind the check the friends list, its premium notice and the offer. */
    public static final class Probe {
        public static void run(String[] args) throws Exception {
            ItemScreen2 home = JobHarness.waitForHome();
            JobHarness.waitFor("ErrorScreen", 20);
            JobHarness.say("refused " + MidletApp.getInstance().getSettingsStore().getStatus() + " " + JobHarness.screen());
            JobHarness.behindLicenceCheck();
            JobHarness.say("member " + MidletApp.getInstance().getCurrentUser().toHexString());
            for (int wait = 0; wait < 200 && !MidletApp.getInstance().getPrefsStore().hasAccount(); wait++) {
                Thread.sleep(100); // the account record comes with the status poll
            }
            MidletApp.getInstance().getCommands().remove(home);
            ItemScreen2 profile = open(home, MainMenu.class);
            ItemScreen2 friends = open(profile, MenuItemEntry.class);
            JobHarness.say("notice " + (find(friends, ActionCommand.class) != null));
            if (find(friends, ActionCommand.class) != null) {
                open(friends, ActionCommand.class);
                JobHarness.say("offer " + JobHarness.screen());
                JobHarness.keys("]");
                for (int wait = 0; wait < 50 && MainCanvas.getCurrentScreen() instanceof FormRequest; wait++) {
                    Thread.sleep(100);
                }
                JobHarness.settle(); // the purchase has been answered
                JobHarness.say("purchased, pinned " + MidletApp.getInstance().getPrefsStore().isPinned());
                // logout's form: Continue goes home without a word to the server; Yes logs out
                open(profile, LogoutItem.class);
                JobHarness.keys("DDF");
                ItemScreen2 rebuilt = JobHarness.waitForHome();
                JobHarness.say("continued: session " + (MidletApp.getInstance().getSessionToken() != null) + ", new home " + (rebuilt != home));
                open(open(rebuilt, MainMenu.class), LogoutItem.class);
                JobHarness.say("logout " + JobHarness.screen());
                JobHarness.keys("F");
                for (int wait = 0; wait < 100 && (MidletApp.getInstance().getSessionToken() != null || MainCanvas.getCurrentScreen()
                        != MidletApp.getInstance().getCurrentScreen().getOrCreateContainer(true)); wait++) {
                    Thread.sleep(100);
                }
                JobHarness.say("logged out: session " + MidletApp.getInstance().getSessionToken() + ", home "
                        + (MainCanvas.getCurrentScreen() == MidletApp.getInstance().getCurrentScreen().getOrCreateContainer(true))
                        + ", new " + (MainCanvas.getCurrentScreen() != rebuilt));
                MidletApp.getInstance().getTaskQueue().submit(new SessionTimeoutTask());
                for (int wait = 0; wait < 100 && MidletApp.getInstance().getCurrentScreen() != null; wait++) {
                    Thread.sleep(100);
                }
                JobHarness.say("timed out: session " + MidletApp.getInstance().getSessionToken() + ", screens "
                        + MidletApp.getInstance().getCurrentScreen());
                MidletApp.getInstance().getCommands().showNotify();
                ItemScreen2 again = JobHarness.waitForHome();
                int rows = 0;
                while (again != null && again.getItem(rows) != null) {
                    rows++;
                }
                JobHarness.say("shown again: home " + rows + " rows");
            } else {
                JobHarness.say("pinned " + MidletApp.getInstance().getPrefsStore().isPinned());
            }
        }

        private static ResourceInfo find(ItemScreen2 screen, Class<?> kind) {
            ResourceInfo row;
            for (int i = 0; screen != null && (row = screen.getItem(i)) != null; i++) {
                if (kind.isInstance(row)) {
                    return row;
                }
            }
            return null;
        }

        /** Selects the row of the given kind, as the select key does, and waits for what it opens. */
        private static ItemScreen2 open(ItemScreen2 screen, Class<?> kind) throws Exception {
            MidletApp.getInstance().handle((FormItem) find(screen, kind), screen);
            for (int wait = 0; wait < 100 && (MainCanvas.getCurrentScreen() == screen || MainCanvas.getCurrentScreen() instanceof Alert2); wait++) {
                Thread.sleep(100);
            }
            JobHarness.settle(); // what the screen asked for has come
            MenuScreen shown = MainCanvas.getCurrentScreen();
            return shown instanceof ItemScreen2 ? (ItemScreen2) shown : null;
        }
    }
}
