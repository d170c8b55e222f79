package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

/**
 * Jobs 8, 9 and 10 from behind the licence check, on the home menu's "My profile": the inbox
 * shows the recommendations the stand-in holds (catalogue.txt's mail) by folder and a removed one
 * goes back to the stand-in; a friend asked for by phone number is listed; a track recommended
 * to two friends reaches both at the stand-in. Then the rules: your own number or nickname is
 * refused, recommending needs an active profile and at least one friend ticked.
 */
public class FriendsMessagesJobTest {

    @Test(timeout = 180000)
    public void inboxFriendRequestAndRecommendation() throws Exception {
        int me = JobHarness.server().getReceivedCount("me");
        int anna = JobHarness.server().getReceivedCount("anna");
        int ben = JobHarness.server().getReceivedCount("ben");
        List<String> said = JobHarness.run(JobHarness.newHome(), JobProbe.class, null);
        assertEquals(said.toString(), 5, said.size());
        assertTrue(said.get(0), said.get(0).contains("Tracks [1]") && said.get(0).contains("Artists [1]"));
        assertTrue(said.get(1), said.get(1).contains("ItemPresenter Blue Stairs"));
        assertEquals("the removed one", me - 1, JobHarness.server().getReceivedCount("me"));
        assertTrue(said.get(2), said.get(2).contains("sent to +447700900004"));
        assertEquals("friends: Anna, Ben, Chloe (asked)", said.get(3));
        assertTrue(said.get(4), said.get(4).contains("recommended to your friends"));
        assertEquals(anna + 1, JobHarness.server().getReceivedCount("anna"));
        assertEquals(ben + 1, JobHarness.server().getReceivedCount("ben"));
    }

    @Test(timeout = 120000)
    public void ownNumberOrNameAndNobodyToRecommendToAreRefused() throws Exception {
        List<String> said = JobHarness.run(JobHarness.newHome(), RulesProbe.class, null);
        assertEquals(said.toString(), "restricted: You need an active community profile to do this. selectable=false", said.get(0));
        assertEquals("You cannot add your own number.", said.get(1));
        assertEquals("You cannot add yourself as a friend.", said.get(2));
        assertEquals("none ticked: Please select at least one friend.", said.get(3));
        assertEquals(4, said.size());
    }

    /** Back on the home menu from the e-mail screen the start leaves, once the account record is there. */
    static void home() throws Exception {
        JobHarness.behindLicenceCheck();
        MidletApp.getInstance().getCommands().show(MidletApp.getInstance().getCommands().getHomeScreen());
        for (int wait = 0; wait < 200 && !MidletApp.getInstance().getPrefsStore().hasAccount(); wait++) {
            Thread.sleep(100);
        }
    }

    /** The member has a community profile (as its first profile save, job 11, leaves it): recommending is open. */
    static void withCommunityProfile() throws Exception {
        java.lang.reflect.Field online = Profile.class.getDeclaredField("online");
        online.setAccessible(true);
        online.setBoolean(MidletApp.getInstance().getDataStore().getProfile(), true);
    }

    /** "My profile" on the home menu: the inbox and the friends. */
    static void openProfile() throws Exception {
        JobHarness.keys("DDF");
        JobHarness.waitFor("MenuItemEntry Friends", 10);
        JobHarness.keys("D"); // past the profile's own row, onto the inbox
    }

    /** Types into the phone's text editor (the TextBox a field opens) and confirms with its OK. */
    static void type(String text) throws Exception {
        javax.microedition.lcdui.TextBox box = null;
        for (int wait = 0; wait < 50 && box == null; wait++) {
            Thread.sleep(100);
            Object shown = MidletApp.getInstance().getDisplay().getCurrent();
            box = shown instanceof javax.microedition.lcdui.TextBox ? (javax.microedition.lcdui.TextBox) shown : null;
        }
        box.setString(text);
        java.lang.reflect.Method commands = javax.microedition.lcdui.Displayable.class.getDeclaredMethod("getCommands");
        java.lang.reflect.Method listener = javax.microedition.lcdui.Displayable.class.getDeclaredMethod("getCommandListener");
        commands.setAccessible(true);
        listener.setAccessible(true);
        java.util.Vector all = (java.util.Vector) commands.invoke(box);
        for (int i = 0; i < all.size(); i++) {
            javax.microedition.lcdui.Command ok = (javax.microedition.lcdui.Command) all.elementAt(i);
            if (ok.getCommandType() == javax.microedition.lcdui.Command.OK) {
                ((javax.microedition.lcdui.CommandListener) listener.invoke(box)).commandAction(ok, box);
            }
        }
        // the canvas is shown again (its showNotify resets the screen's soft key menus) before the next key
        for (int wait = 0; wait < 30 && MidletApp.getInstance().getDisplay().getCurrent() == box; wait++) {
            Thread.sleep(100);
        }
    }

    /** Opens the recommendation of a track as the track row's option does (the catalogue pages are job 2's). */
    static ConfirmCommand recommend() {
        Track2 track = (Track2) MidletApp.getInstance().getParser().getEntity((byte) 12,
                new Guid("376fb2bb3f102b446f6fd5ae9f4a9c2d"));
        track.setName("Satellite Heart");
        ConfirmCommand command = new ConfirmCommand(track, 1);
        MidletApp.getInstance().handle(command, MainCanvas.getCurrentScreen());
        return command;
    }

    /** Asks for a friend by phone number on the friends screen (focus on its first row). */
    static String addByNumber(String number) throws Exception {
        JobHarness.keys("DDF");
        JobHarness.waitFor("ContactEntry", 5);
        JobHarness.keys("F");
        type(number);
        JobHarness.keys("[DF");
        return JobHarness.waitFor("AlertDialog", 10);
    }

    public static final class JobProbe {
        public static void run(String[] args) throws Exception {
            home();
            openProfile();
            JobHarness.keys("F");
            JobHarness.say(JobHarness.waitFor("Artists [1]", 10));
            JobHarness.keys("F");
            JobHarness.say(JobHarness.waitFor("ItemPresenter", 10));
            JobHarness.keys("[DF[F"); // Remove, then back to the inbox, which syncs
            JobHarness.waitFor("Artists", 10);
            JobHarness.settle(); // the inbox has synced
            JobHarness.keys("[DF");
            JobHarness.waitFor("AddFriendItem", 10);
            ChainRuns chain = new ChainRuns();
            JobHarness.say(addByNumber("+447700900004"));
            chain.sent();
            JobHarness.keys("]");
            ItemScreen2 friends = null;
            for (int wait = 0; wait < 100 && (friends == null || friends.getItem(6) == null); wait++) {
                Thread.sleep(100);
                friends = MainCanvas.getCurrentScreen() instanceof ItemScreen2 ? (ItemScreen2) MainCanvas.getCurrentScreen() : null;
            }
            StringBuffer names = new StringBuffer("friends:");
            ResourceInfo row;
            for (int i = 0; (row = friends.getItem(i)) != null; i++) {
                if (row instanceof MemberNode) {
                    Profile friend = ((MemberNode) row).getProfile();
                    names.append(names.length() > 8 ? ", " : " ").append(friend.getName()).append(friend.getKind() == 7 ? " (asked)" : "");
                }
            }
            JobHarness.say(names.toString());
            withCommunityProfile();
            recommend();
            JobHarness.waitFor("CountLabelItem", 10);
            // the friends are asked for again, then their pictures: a row built anew loses its tick (the
            // program's), so the ticking waits until the answer and every picture are in and shown
            for (int wait = 0; wait < 100 && !friendsShown((ItemScreen2) MainCanvas.getCurrentScreen()); wait++) {
                Thread.sleep(100);
            }
            JobHarness.keys("FDF[DF");
            JobHarness.waitFor("InputEntry", 5);
            JobHarness.keys("F");
            type("Listen to this one");
            JobHarness.keys("[");
            JobHarness.say(JobHarness.waitFor("recommended", 10));
            chain.sent();
        }
    }

    /** Counts the runs of the loader chain, which sends a box a second after the user filled it. */
    static final class ChainRuns implements Observer2 {
        volatile int started;
        volatile int ended;

        ChainRuns() {
            MidletApp.getInstance().getLoaderChain().addListener(this);
        }

        public void onEvent(BackgroundTask2 task, byte event) {
            started += event == 1 ? 1 : 0;
            ended += event == 3 ? 1 : 0;
        }

        /** Waits until a run that started after this call has ended and the program has taken its answer. */
        void sent() throws Exception {
            int before = started;
            for (int wait = 0; wait < 150 && ended <= before; wait++) {
                Thread.sleep(100);
            }
            JobHarness.settle();
        }
    }

    /** Whether, once the program has run what it holds, every friend's picture is in. */
    static boolean friendsShown(ItemScreen2 dialog) throws Exception {
        JobHarness.settle();
        ResourceInfo row;
        for (int i = 0; (row = dialog.getItem(i)) != null; i++) {
            if (row instanceof ImageItem2 && ((ImageItem2) row).loadImage() == null) {
                return false;
            }
        }
        return true;
    }

    public static final class RulesProbe {
        public static void run(String[] args) throws Exception {
            home();
            // before the member's profile is there (no active profile): recommending is blocked
            ConfirmCommand early = recommend();
            JobHarness.say("restricted: " + ((Alert2) MainCanvas.getCurrentScreen()).getMessage() + " selectable=" + early.isSelectable());
            JobHarness.keys("]");
            openProfile();
            JobHarness.keys("DF");
            JobHarness.waitFor("AddFriendItem", 10);
            JobHarness.say(addByNumber("+447700900001").substring("AlertDialog 'null' ".length()));
            JobHarness.keys("][F"); // the alert's OK, the entry's back
            JobHarness.waitFor("AddFriendItem", 5);
            JobHarness.keys("UF");
            JobHarness.waitFor("ContactEntry", 5);
            JobHarness.keys("F");
            type("you");
            JobHarness.keys("[DF");
            JobHarness.say(JobHarness.waitFor("AlertDialog", 5).substring("AlertDialog 'null' ".length()));
            JobHarness.keys("][F");
            withCommunityProfile();
            recommend();
            JobHarness.waitFor("CountLabelItem", 10);
            JobHarness.keys("[DF");
            JobHarness.say("none ticked: " + JobHarness.waitFor("AlertDialog", 5).substring("AlertDialog 'null' ".length()));
        }
    }
}
