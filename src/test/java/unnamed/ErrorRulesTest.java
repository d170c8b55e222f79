package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The rules the errors and statistics rest on: which events a log keeps (the levels /events
 * gives them), how findErrorMapping adjusts the exception table's entries, that a fatal error
 * ends the program, and that a refused session (403) wipes the local data and asks for a restart.
 */
public class ErrorRulesTest {

    private static LevelStamp stamp(int level) {
        LevelStamp stamp = new LevelStamp();
        stamp.setLevel((byte) level);
        return stamp;
    }

    @Test
    public void logsKeepEventsFromTheirLevelUpAndTheEventsFileLevelsTheLoggedOnes() throws Exception {
        EventLog io = new EventLog(1);
        EventLog bg = new NumericCodeItem(1);
        for (int level : new int[] {1, 2, 5}) {
            io.addItem(stamp(level));
            bg.addItem(stamp(level));
        }
        assertEquals(2, io.getSize());
        assertEquals(3, bg.getSize());
        io.setMaxSize(2);
        io.addItem(stamp(10));
        assertEquals(5, ((LevelStamp) io.getItem(0)).getLevel());
        assertEquals(10, ((LevelStamp) io.getItem(1)).getLevel());

        DataInputStream events = new DataInputStream(getClass().getResourceAsStream("/events"));
        byte[] flags = new byte[events.readInt() * 2];
        events.readFully(flags);
        int n = flags.length / 2;
        for (Short code : new Short[] {Codes.STATUS_POLL, Codes.DOWNLOAD_TASK_ID, Codes.EVENT_SYNC_FAILED}) {
            assertEquals(1, flags[code]);
            assertEquals(AppSettings.qualityMode, flags[n + code]);
        }
    }

    @Test(timeout = 60000)
    public void mappingsFatalEndAndRefusedSessionWipe() throws Exception {
        JobHarness.server().failRequests("70", 403, 1);
        List<String> said;
        try {
            said = JobHarness.run(JobHarness.newHome(), Probe.class, null);
        } finally {
            JobHarness.server().failRequests("70", 403, 0);
        }
        assertEquals(Arrays.asList("connection: retry true, retries 0", "xuse: fatal true, retry false, "
                + "This copy of MusicStation can no longer be used. Please contact customer support.", "xpfsf: "
                + "There is not enough free space in the phone memory for this download.", "AlertDialog 'Data reset' Your local data has been reset. Please start MusicStation again.",
                "stores null", "closing xuse ends: true", "started false"), said);
    }

    public static final class Probe {
        public static void run(String[] args) throws Exception {
            JobHarness.behindLicenceCheck();
            MidletApp app = MidletApp.getInstance();
            Bounds flags = (Bounds) app.findErrorMapping(new ConnectionException("down"), null, "MAX");
            JobHarness.say("connection: retry " + flags.hasRetryOption() + ", retries " + (flags.getFirstRetryCount() + flags.getSecondRetryCount()));
            flags = (Bounds) app.findErrorMapping(new xuse(), null, "MAX");
            JobHarness.say("xuse: fatal " + flags.isFatal() + ", retry " + flags.hasRetryOption() + ", "
                    + app.getConfig().translate(flags.getAlertMessage().getText()));
            flags = (Bounds) app.findErrorMapping(new xpfsf(10, 1), null, "MAX");
            JobHarness.say("xpfsf: " + flags.getAlertMessage().getText());
            // the account record's request (the loader chain's) is refused with 403: StartupTask
            JobHarness.say(JobHarness.waitFor("Data reset", 20));
            JobHarness.say("stores " + Arrays.toString(javax.microedition.rms.RecordStore.listRecordStores()));
            app.reportError(null, new xuse());
            JobHarness.say("closing xuse ends: " + (((AlertDialog) MainCanvas.getCurrentScreen()).getCallback() instanceof AppAction));
            JobHarness.keys("]");
            JobHarness.say("started " + app.isStarted());
        }
    }
}
