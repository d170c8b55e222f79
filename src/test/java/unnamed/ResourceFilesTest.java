package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.Properties;

import org.junit.Test;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.classloader.MIDletClassLoader;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.MIDletResourceLoader;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/** The files the program reads from its JAR (built by ResourceBuilder) and its JAD, read by the program's own readers. */
public class ResourceFilesTest {

    private static InputStream open(String name) {
        InputStream in = ResourceFilesTest.class.getResourceAsStream("/" + name);
        assertNotNull(name, in);
        return in;
    }

    @Test
    public void settingsTextsAndLanguagesReadBack() throws Exception {
        PropertySet properties = new PropertySet();
        properties.load(open("properties"));
        assertEquals(150, properties.getSize());
        assertEquals("60000", ((Property) properties.getItem(1)).getValue());
        assertNull(((Property) properties.getItem(0)).getValue());

        MessageSet messages = new MessageSet();
        messages.load(open("messages"));
        Message url = (Message) messages.getItem(288);
        assertEquals("http://127.0.0.1:8960/", url.getText());
        assertEquals(288, url.getId());
        assertEquals("en-GB", ((LanguageEntry) messages.getLanguageTable().getItem(0)).getCode());

        LanguageTable languages = new LanguageTable();
        languages.load(open("languages"));
        assertEquals("English", ((LanguageEntry) languages.getItem(0)).getName());
    }

    @Test
    public void exceptionsMapFailuresAndEventsCoverTheirCodes() throws Exception {
        ExceptionMapper exceptions = new ExceptionMapper();
        InputStream in = open("exceptions");
        new ResourceReader().read(in);
        exceptions.load(in);
        StatusFlags connection = exceptions.lookup(new xconn());
        assertTrue(connection.hasRetryOption());
        assertTrue(connection.getAlertMessage().getText().indexOf("${service.name}") >= 0);
        assertEquals(1, exceptions.lookup(new IllegalStateException()).getCode());

        DataInputStream events = new DataInputStream(open("events"));
        int n = events.readInt();
        SyncRecord[] all = exceptions.toArray();
        for (int i = 0; i < all.length; i++) {
            assertTrue(((ExceptionMapping) all[i]).getCode() < n);
        }
        events.skipBytes(n * 2);
        assertEquals(-1, events.read());
    }

    @Test
    public void jadRegistrationKeysDecode() throws Exception {
        Properties jad = new Properties();
        jad.load(new FileInputStream("SemcMIDlet.jad"));
        assertTrue(jad.getProperty("MIDlet-1").endsWith(", com.branemex.sonyericsson.client.midp.SemcMIDlet"));
        PropertyDecoder decoder = new PropertyDecoder(AppSettings.tierLimits);
        assertEquals("4c6f63616c4275696c64000000000003", decoder.decode(jad.getProperty("Registration-3")));
        assertEquals("4c6f63616c4275696c64000000000004", decoder.decode(jad.getProperty("Registration-4")));
    }

    /** Resources reads its files as a MIDlet does, so it runs in MicroEmulator's MIDlet class loader. */
    @Test
    public void resourcesLoadLayoutImagesAndFonts() throws Exception {
        EmulatorContext context = new EmulatorContext() {
            private final DisplayComponent display = new NoUiDisplayComponent();
            private final InputMethod input = new J2SEInputMethod();
            private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private final FontManager fonts = new J2SEFontManager();
            public DisplayComponent getDisplayComponent() { return display; }
            public InputMethod getDeviceInputMethod() { return input; }
            public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
            public FontManager getDeviceFontManager() { return fonts; }
            public InputStream getResourceAsStream(String name) { return getClass().getResourceAsStream(name); }
            public boolean platformRequest(String url) { return false; }
        };
        DeviceFactory.setDevice(DeviceImpl.create(context, getClass().getClassLoader(), DeviceImpl.DEFAULT_LOCATION,
                J2SEDevice.class));
        MIDletClassLoader loader = new MIDletClassLoader(getClass().getClassLoader());
        loader.addURL(Resources.class.getProtectionDomain().getCodeSource().getLocation());
        loader.disableClassPreporcessing(org.microemu.Injected.class);
        loader.disableClassPreporcessing(org.microemu.app.util.MIDletThread.class);
        loader.disableClassPreporcessing(org.microemu.app.util.MIDletTimer.class);
        loader.disableClassPreporcessing(org.microemu.app.util.MIDletTimerTask.class);
        MIDletResourceLoader.classLoader = loader;
        Class<?> settings = loader.loadClass("unnamed.SettingsSource");
        loader.loadClass("unnamed.MenuScreen").getField("display").set(null, Proxy.newProxyInstance(loader,
                new Class<?>[] {settings}, (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE
                        : method.getReturnType() == int.class ? Integer.valueOf(0) : null));

        Class<?> resources = loader.loadClass("unnamed.Resources");
        resources.getMethod("load", boolean.class).invoke(null, Boolean.FALSE);
        assertEquals(Boolean.TRUE, resources.getMethod("isLoaded").invoke(null));
        assertEquals(176, resources.getMethod("getLayoutValue", int.class).invoke(null, 0));
        assertEquals(18, resources.getMethod("getImageHeight", short.class).invoke(null, (short) 0x8008));
        resources.getMethod("setMode", byte.class).invoke(null, Resources.DEFAULT_MODE);
        Object font = resources.getMethod("getFont").invoke(null);
        assertTrue((Integer) font.getClass().getMethod("stringWidth", String.class).invoke(font, "Music") > 0);
    }
}
