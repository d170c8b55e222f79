package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.Test;

import musicserver.MusicServer;

/**
 * Errors, usage statistics and configuration from the server: the stand-in sends new texts,
 * settings and error mappings, which the program keeps across a restart; its event log, sent
 * when the settings say, fails once (503) into its error screen, whose retry sends it again.
 */
public class ErrorsStatsJobTest {

    @Test(timeout = 120000)
    public void serverConfigShowsAndAFailedEventLogIsSentAgainByRetry() throws Exception {
        MusicServer server = JobHarness.server();
        PropertySet properties = new PropertySet();
        Property firstSend = new Property();
        firstSend.setKey(133);
        firstSend.setValue("12000");
        properties.appendItem(firstSend, false);
        server.sendConfig(properties);
        MessageSet messages = new MessageSet();
        LocalizedMessage music = new LocalizedMessage("Top of the charts");
        music.setMessageVersion(313);
        messages.appendItem(music, false);
        server.sendConfig(messages);
        File home = JobHarness.newHome();
        JobHarness.run(home, Probe.class, null, "first");

        ErrorHandlingConfig busy = new ErrorHandlingConfig();
        busy.setOptions(false, false, true, false, true, false, true, false, false);
        busy.setMessage((short) 7, new LocalizedMessage("The stand-in is busy."), new LocalizedMessage("Busy"));
        ExceptionMapping mapping = new ExceptionMapping();
        mapping.setNames("unnamed.ServiceUnavailableException", null);
        mapping.setDefaults(busy);
        ExceptionMapper exceptions = new ExceptionMapper();
        exceptions.appendItem(mapping, false);
        server.sendConfig(exceptions);
        server.failRequests("109", 503, 1);
        int events = server.getEventCount();
        List<String> said;
        try {
            said = JobHarness.run(home, Probe.class, null, "again");
        } finally {
            server.failRequests("109", 503, 0);
        }
        assertEquals(said.toString(), 3, said.size());
        assertEquals("Top of the charts", said.get(0));
        assertEquals("ErrorScreen 'Busy' The stand-in is busy.", said.get(1));
        assertEquals("sent 0", said.get(2));
        assertTrue(server.getEventCount() > events);
    }

    public static final class Probe {
        public static void run(String[] args) throws Exception {
            ItemScreen2 home = JobHarness.waitForHome();
            JobHarness.behindLicenceCheck();
            if (args[0].equals("again")) {
                JobHarness.say(((Labeled) home.getItem(3)).getLabel());
                JobHarness.say(JobHarness.waitFor("ErrorScreen", 20));
                JobHarness.keys("]");
                EventLog log = MidletApp.getInstance().getIoQueue();
                for (int wait = 0; wait < 50 && log.getSize() > 0; wait++) {
                    Thread.sleep(100);
                }
                JobHarness.say("sent " + log.getSize());
            }
        }
    }
}
