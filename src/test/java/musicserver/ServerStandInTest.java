package musicserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.launcher.Launcher;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;
import org.microemu.device.ui.AlertUI;
import org.microemu.device.ui.CanvasUI;
import org.microemu.device.ui.CommandUI;
import org.microemu.device.ui.EventDispatcher;
import org.microemu.device.ui.FormUI;
import org.microemu.device.ui.ListUI;
import org.microemu.device.ui.TextBoxUI;
import org.microemu.device.ui.UIFactory;
import org.microemu.util.MemoryRecordStoreManager;

import com.branemex.sonyericsson.client.midp.AppController;
import com.branemex.sonyericsson.client.midp.SemcMIDlet;

import unnamed.Artist;
import unnamed.CacheRecord;
import unnamed.HttpResponse;
import unnamed.HttpRequest;
import unnamed.MidletApp;
import unnamed.Registration;
import unnamed.RequestTask;
import unnamed.SyncRecord;
import unnamed.Track;

/**
 * The music service's stand-in answers a request sent through the program's own transport: a
 * RequestTask sends the Get of an artist record over ServerConnection (MSTP/0.2 over HTTP) and
 * loads the reply into the program's Artist record through the program's MessageFactory.
 */
public class ServerStandInTest {

    private MusicServer server;

    @Before
    public void startServer() throws Exception {
        server = MusicServer.create(0, new File("stubs/server/catalogue.txt"), new File("SemcMIDlet.jad"));
        server.setVerbose(false);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The phone the MIDlet runs on, as far as the program's core needs it: the JAD and the JAR. */
    private static void installPhone(final Map<String, String> jad) {
        // a device without a screen: the core makes its Display, nothing is drawn
        final UIFactory ui = new UIFactory() {
            public EventDispatcher createEventDispatcher(Display display) {
                return new EventDispatcher();
            }

            public AlertUI createAlertUI(Alert alert) {
                return null;
            }

            public CanvasUI createCanvasUI(Canvas canvas) {
                return null;
            }

            public CommandUI createCommandUI(Command command) {
                return null;
            }

            public FormUI createFormUI(Form form) {
                return null;
            }

            public ListUI createListUI(List list) {
                return null;
            }

            public TextBoxUI createTextBoxUI(TextBox textBox) {
                return null;
            }
        };
        DeviceFactory.setDevice((Device) Proxy.newProxyInstance(Device.class.getClassLoader(),
                new Class[] { Device.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("getUIFactory")) {
                            return ui;
                        }
                        return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                    }
                }));
        MIDletBridge.setMicroEmulator(new MicroEmulator() {
            private final RecordStoreManager stores = new MemoryRecordStoreManager();

            public RecordStoreManager getRecordStoreManager() {
                return stores;
            }

            public Launcher getLauncher() {
                return null;
            }

            public String getAppProperty(String key) {
                return jad.get(key);
            }

            public InputStream getResourceAsStream(String name) {
                return ServerStandInTest.class.getResourceAsStream(name);
            }

            public void notifyDestroyed(MIDletContext context) {
            }

            public void destroyMIDletContext(MIDletContext context) {
            }

            public int checkPermission(String permission) {
                return 1;
            }

            public boolean platformRequest(String url) {
                return false;
            }
        });
    }

    @Test
    public void artistGetThroughTheProgramsTransportLoadsTheCataloguesArtist() throws Exception {
        installPhone(new Jad(new File("SemcMIDlet.jad")).properties);
        MIDlet midlet = new SemcMIDlet();
        AppController app = new AppController(midlet);
        // the program's server URL (message 288) names the port the stand-in got
        app.getConfig().setMessage(288, server.getBaseUrl());
        // no phone file system here: the records are not cached in files
        SyncRecord.setListener(null);

        Artist artist = new Artist();
        artist.setOwner(Catalogue.guid("artist", "lanterns"));
        // the request ResourceManager.createConnection makes for a catalogue record: its data name
        // in the data folder
        String name = "4." + artist.getOwner().toHexString() + ".data";
        HttpRequest request = new HttpRequest(name, null, "Data/" + name, null);
        RequestTask task = new RequestTask(request, 10);
        HttpResponse response = task.sendRequest(artist, request);

        // the record came with the client's Registration-3 GUID, as MessageFactory checks it
        CacheRecord header = app.getParser().readRecord(new ByteArrayInputStream(response.getData()));
        assertTrue(header.getActualKey().matches(Registration.getRegistrationKey3()));

        assertTrue(artist.isOpen());
        assertEquals("The Lanterns", artist.getName());
        assertEquals("Indie", artist.getTone());
        Track[] releases = artist.getTracks();
        assertEquals(2, releases.length);
        assertEquals("Night Ferry", releases[0].getName());
        assertEquals("Paper Lamps", releases[1].getName());
        assertEquals(Catalogue.guid("release", "ferry").toHexString(), releases[0].getGuid().toHexString());
        // the reply set the session the next requests carry
        assertNotNull(MidletApp.getInstance().getSessionToken());
    }
}
