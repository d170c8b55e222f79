package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.cldc.file.FileSystem;

/**
 * The application core: the task queue's scheduling, the URL text of searches and links, the
 * handling a failure maps to, and the deletion of a folder.
 */
public class CoreTest {

    private TaskScheduler queue;

    /** The names of the tasks, in the order they ran. */
    private final List<String> ran = new Vector<String>();

    /** A task that notes its name and its time when it runs. */
    private final class Job extends BackgroundTask2 {
        private final String name;
        private volatile long ranAt;

        Job(String name, int rank) {
            this.name = name;
            setRank(rank);
        }

        public void runTask() {
            ranAt = System.currentTimeMillis();
            ran.add(name);
        }
    }

    @Before
    public void startQueue() {
        queue = new TaskScheduler(Thread.NORM_PRIORITY);
    }

    @After
    public void stopQueue() {
        queue.cancel();
    }

    private static void waitUntil(String what, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 3000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting until " + what);
            }
            Thread.sleep(2);
        }
    }

    /** Schedules the task now and waits until it is in the queue (state 1). */
    private void queueNow(final BackgroundTask2 task) throws Exception {
        queue.schedule(task);
        waitUntil("queued", () -> task.getState() == 1);
        Thread.sleep(3); // the next task queued gets a later time
    }

    @Test
    public void waitingTasksRunHighestRankFirstThenInTheOrderQueued() throws Exception {
        final CountDownLatch busy = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        queue.schedule(new BackgroundTask2() {
            public void runTask() {
                busy.countDown();
                try {
                    release.await(3, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
        assertTrue(busy.await(3, TimeUnit.SECONDS));

        queueNow(new Job("low, first", 1));
        queueNow(new Job("high", 10));
        queueNow(new Job("low, second", 1));
        release.countDown();

        waitUntil("all ran", () -> ran.size() == 3);
        assertEquals(Arrays.asList("high", "low, first", "low, second"), ran);
    }

    @Test
    public void delayedTaskRunsAfterItsDelayAndNeverOnceCancelled() throws Exception {
        long start = System.currentTimeMillis();
        Job later = new Job("later", 0);
        Job cancelled = new Job("cancelled", 0);
        queue.scheduleAfter(later, 300);
        queue.scheduleAfter(cancelled, 100);
        queue.schedule(new Job("now", 0));
        cancelled.cancel();

        waitUntil("the delayed task ran", () -> ran.contains("later"));
        assertTrue(later.ranAt - start >= 300);
        Thread.sleep(50);
        assertEquals(Arrays.asList("now", "later"), ran);
    }

    @Test
    public void taskCancelledWhileItRunsStaysCancelledAndItsFollowUpNeverRuns() throws Exception {
        BackgroundTask2 task = new BackgroundTask2() {
            public void runTask() {
                cancel(); // the user cancels while it runs
            }
        };
        task.setParent(new Job("follow-up", 0));
        try {
            queue.waitFor(task, 3000);
            fail("the cancelled task was reported done");
        } catch (Exception e) {
            assertTrue(e instanceof InterruptedException);
        }
        Thread.sleep(1300); // a follow-up runs a second after its task
        assertEquals(Arrays.asList(), ran);
    }

    @Test
    public void taskScheduledAfterTheTimerEndedStillRuns() throws Exception {
        Field timer = TaskScheduler.class.getDeclaredField("timer");
        timer.setAccessible(true);
        ((Timer) timer.get(queue)).cancel(); // as when a timer task fails and ends the timer's thread
        queue.schedule(new Job("after", 0));
        waitUntil("the task ran", () -> ran.contains("after"));
    }

    @Test
    public void waitForReturnsOnceTheTaskIsDoneAndRethrowsTheErrorItFailedWith() {
        queue.waitFor(new Job("done", 0), 3000);
        assertEquals(Arrays.asList("done"), ran);

        final IllegalStateException failure = new IllegalStateException("no network");
        // a task that fails records its error and state 5, as RegistrationTask does
        BackgroundTask2 failing = new BackgroundTask2() {
            public void runTask() {
                throw failure;
            }

            public void execute() {
                try {
                    super.execute();
                } catch (IllegalStateException e) {
                    setState(5);
                    setError(e);
                }
            }
        };
        try {
            queue.waitFor(failing, 3000);
            fail("the task's error was not rethrown");
        } catch (IllegalStateException e) {
            assertSame(failure, e);
        }
    }

    @Test
    public void batchThatWritesDataComparesWithOtherBatches() {
        Property record = new Property();
        RequestBatch write = new RequestBatch(record, new byte[] {1});
        assertFalse(write.equals(new RequestBatch(record)));
        assertFalse(new RequestBatch(record).equals(write));
        assertTrue(write.equals(write));
    }

    @Test
    public void failureTakesTheEventHandlingOfItsParentClass() throws Exception {
        ErrorHandlingConfig busy = new ErrorHandlingConfig();
        busy.setMessage((short) 7, new LocalizedMessage("The stand-in is busy."), null);
        ExceptionMapping parent = new ExceptionMapping();
        parent.setNames("unnamed.xsvr", null);
        parent.setDefaults(new ErrorHandlingConfig());
        Field events = ExceptionMapping.class.getDeclaredField("events");
        events.setAccessible(true);
        events.set(parent, new ErrorHandlingConfig[] {busy});
        ExceptionMapping child = new ExceptionMapping();
        child.setNames("unnamed.ServiceUnavailableException", "unnamed.xsvr");
        child.setDefaults(new ErrorHandlingConfig());
        ExceptionMapper mapper = new ExceptionMapper();
        mapper.appendItem(child, false);
        mapper.appendItem(parent, false);
        assertSame(busy, mapper.resolve(new ServiceUnavailableException(), Short.valueOf((short) 7), null));
    }

    @Test
    public void searchTextIsSentUrlEncodedAsUtf8() throws Exception {
        String text = "Sigur Rós & Björk/100%";
        SearchScreen search = new SearchScreen();
        search.setSearchTerm(text);
        search.setSearchType("track");
        assertEquals("Search?text=" + URLEncoder.encode(text, "UTF-8") + "&type=track&enc=UTF-8",
                search.getDataName());
    }

    @Test
    public void linkTextIsDecodedFromUtf8() throws Exception {
        String text = "Sigur Rós & Björk/100%";
        assertEquals(text, TextUtil.decode(URLEncoder.encode(text, "UTF-8")));
    }

    @Test
    public void deletingAFolderDeletesItAndItsFiles() throws Exception {
        File root = Files.createTempDirectory("fs").toFile();
        assertTrue(new File(root, "root1/Data/Images").mkdirs());
        assertTrue(new File(root, "root1/Data/Images/a.png").createNewFile());
        Map<String, String> fileSystem = new HashMap<String, String>();
        fileSystem.put("fsRoot", root.getPath() + "/");
        fileSystem.put("fsSingle", "root1");
        new FileSystem().registerImplementation(fileSystem);
        FileUtil.deletePath("file:///root1/Data/", true);
        assertFalse(new File(root, "root1/Data").exists());
    }
}
