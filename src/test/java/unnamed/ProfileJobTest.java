package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

/**
 * My profile behind the licence check: the member edits nickname, profile track and status on the
 * profile page's editor and saves them to the stand-in, which gives them back after a restart; the
 * e-mail address is judged by the program (no '@') and by the server (answer 5), a phone number by
 * the server (answer 6), each with its message, and a good address is taken.
 */
public class ProfileJobTest {

    @Test(timeout = 240000)
    public void editedNicknameAndStatusComeBackFromTheServerAfterARestart() throws Exception {
        File home = JobHarness.newHome();
        List<String> edited = JobHarness.run(home, Edit.class, null);
        assertTrue(edited.toString(), edited.contains("empty: AlertDialog 'null' Please enter a nickname."));
        assertTrue(edited.toString(), edited.contains("tracks: ItemScreen2 'null' | CountLabelItem | Pick Harbour Lights | Pick Glass Summer"));
        assertTrue(edited.toString(), edited.contains("saved: AlertDialog 'null' Your profile has been saved."));
        assertTrue(edited.toString(), edited.contains("page: Nicky"));
        musicserver.MusicServer server = JobHarness.server();
        assertEquals("Nicky", server.getProfile("me").getName());
        assertEquals("Feeling fine", server.getProfile("me").getCatchphrase());

        List<String> again = JobHarness.run(home, Edit.class, null, "look");
        assertTrue(again.toString(), again.contains("page: Nicky"));
        assertTrue(again.toString(), again.contains("form: Nicky false, Feeling fine"));
    }

    @Test(timeout = 240000)
    public void badContactDetailsGetTheirMessagesAndAGoodAddressIsTaken() throws Exception {
        List<String> said = JobHarness.run(JobHarness.newHome(), Contact.class, null);
        assertTrue(said.toString(), said.contains("e-mail: ContactField 'Save' you@example.org"));
        assertTrue(said.toString(), said.contains("you@home: AlertDialog 'null' you@home is not a valid e-mail address."));
        assertTrue(said.toString(), said.contains("you@home.: AlertDialog 'null' you@home. is not a valid e-mail address."));
        assertTrue(said.toString(), said.contains("you@home.org: profile page true"));
        assertTrue(said.toString(), said.contains("number: AlertDialog 'null' 0770 09OO 123 is not a valid phone number."));
        assertEquals("you@home.org", JobHarness.server().getProfile("me").getEmail());
        assertEquals("+447700900001", JobHarness.server().getProfile("me").getPhone());
    }

    /** In the MIDlet: the profile page and its editor; with "look" only what they show. */
    public static final class Edit {
        public static void run(String[] args) throws Exception {
            openProfile();
            JobHarness.say("page: " + ((TextItem2) lastRow()).getText());
            TrackScreen form = (TrackScreen) choose(MenuEntryItem.class);
            if (args.length > 0) {
                EditField nickname = (EditField) form.getItem(1);
                JobHarness.say("form: " + nickname.getText() + " " + nickname.isEditable() + ", " + ((EditField) form.getItem(4)).getText());
                return;
            }
            JobHarness.keys("F");
            type("");
            JobHarness.keys("[");
            JobHarness.say("empty: " + JobHarness.waitFor("Alert", 5));
            JobHarness.keys("]F");
            type("Nicky");
            JobHarness.keys("DF");
            JobHarness.say("tracks: " + JobHarness.waitFor("Pick", 5));
            JobHarness.keys("DF");
            JobHarness.keys("DF");
            type("Feeling fine");
            JobHarness.keys("[");
            JobHarness.say("saved: " + JobHarness.waitFor("saved", 10));
            JobHarness.keys("]");
            JobHarness.waitFor("ItemScreen2", 5);
            JobHarness.say("page: " + ((TextItem2) lastRow()).getText());
        }
    }

    /** In the MIDlet: e-mail addresses on the e-mail screen, then a phone number sent as the screen sends it. */
    public static final class Contact {
        public static void run(String[] args) throws Exception {
            ItemScreen2 page = openProfile();
            HelpScreen entry = (HelpScreen) find(page, HelpScreen.class);
            ContactField form = (ContactField) choose(HelpScreen.class);
            JobHarness.say("e-mail: " + JobHarness.screen() + " " + ((TextInput) form.getItem(1)).getText());
            String[] addresses = {"you@home", "you@home.", "you@home.org"};
            for (int i = 0; i < addresses.length; i++) {
                JobHarness.keys("F");
                type(addresses[i]);
                JobHarness.keys("[");
                if (JobHarness.waitFor("confirmation", 3).indexOf("confirmation") >= 0) {
                    JobHarness.keys("]"); // OK: the address goes to the server
                }
                JobHarness.settle(); // the server's answer has come
                for (int wait = 0; wait < 100 && !(MainCanvas.getCurrentScreen() instanceof ItemScreen2)
                        && JobHarness.screen().indexOf("valid") < 0; wait++) {
                    Thread.sleep(100);
                }
                MenuScreen shown = MainCanvas.getCurrentScreen();
                JobHarness.say(addresses[i] + ": " + (shown instanceof ItemScreen2
                        ? "profile page " + (find((ItemScreen2) shown, HelpScreen.class) != null) : JobHarness.screen()));
                JobHarness.keys("]");
                for (int wait = 0; wait < 50 && MainCanvas.getCurrentScreen() instanceof Alert2; wait++) {
                    Thread.sleep(100);
                }
            }
            MidletApp.getInstance().getTaskQueue().submit(new ContactSubmitTask(null, "0770 09OO 123", (byte) 1, entry, entry));
            JobHarness.say("number: " + JobHarness.waitFor("number", 10));
        }
    }

    private static ItemScreen2 openProfile() throws Exception {
        ItemScreen2 home = JobHarness.waitForHome();
        JobHarness.behindLicenceCheck();
        MidletApp.getInstance().getCommands().remove(home);
        choose(MainMenu.class);
        return (ItemScreen2) choose(SettingsScreen.class);
    }

    private static ResourceInfo find(ItemScreen2 screen, Class<?> kind) {
        ResourceInfo row;
        for (int i = 0; (row = screen.getItem(i)) != null; i++) {
            if (kind.isInstance(row)) {
                return row;
            }
        }
        return null;
    }

    private static ResourceInfo lastRow() {
        ItemScreen2 screen = (ItemScreen2) MainCanvas.getCurrentScreen();
        int last = 0;
        while (screen.getItem(last + 1) != null) {
            last++;
        }
        return screen.getItem(last);
    }

    /** Runs the row of the given kind on the list shown, as its select key does, and waits for what it opens. */
    private static MenuScreen choose(Class<?> kind) throws Exception {
        MenuScreen shown = MainCanvas.getCurrentScreen();
        MidletApp.getInstance().handle((Choice) find((ItemScreen2) shown, kind), shown);
        for (int wait = 0; wait < 50 && MainCanvas.getCurrentScreen() == shown; wait++) {
            Thread.sleep(100);
        }
        JobHarness.settle(); // what the screen asked for has come
        return MainCanvas.getCurrentScreen();
    }

    /** Types into the phone's text editor that a field opened and chooses its OK. */
    private static void type(String text) throws Exception {
        Display display = Display.getDisplay(MidletApp.getInstance().getMidlet());
        for (int wait = 0; wait < 30 && !(display.getCurrent() instanceof TextBox); wait++) {
            Thread.sleep(100);
        }
        TextBox editor = (TextBox) display.getCurrent();
        editor.setString(text);
        java.lang.reflect.Method commands = Displayable.class.getDeclaredMethod("getCommands");
        java.lang.reflect.Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
        commands.setAccessible(true);
        listener.setAccessible(true);
        for (Object command : (java.util.Vector<?>) commands.invoke(editor)) {
            if (((Command) command).getCommandType() == Command.OK) {
                ((CommandListener) listener.invoke(editor)).commandAction((Command) command, editor);
            }
        }
        for (int wait = 0; wait < 30 && display.getCurrent() == editor; wait++) {
            Thread.sleep(100);
        }
    }
}
