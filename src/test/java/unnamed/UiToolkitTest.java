package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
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

/**
 * The UI toolkit's rules: a form's focus and scrolling, the limits of a text field, an alert's
 * close and commands and the screen registered while it is shown, the rows of a list, the image
 * cache, where bars, rows and fonts paint. The screens read the JAR's resources as a MIDlet does,
 * so the bodies of the tests ({@link OnDevice}) run in MicroEmulator's MIDlet class loader on a
 * headless device, with the program's key codes as MainCanvas passes them.
 */
public class UiToolkitTest {

    private static MIDletClassLoader midlet;

    @BeforeClass
    public static void loadResourcesOnHeadlessDevice() throws Exception {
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
        DeviceFactory.setDevice(DeviceImpl.create(context, UiToolkitTest.class.getClassLoader(),
                DeviceImpl.DEFAULT_LOCATION, J2SEDevice.class));
        midlet = new MIDletClassLoader(UiToolkitTest.class.getClassLoader());
        midlet.addURL(Resources.class.getProtectionDomain().getCodeSource().getLocation());
        midlet.addURL(UiToolkitTest.class.getProtectionDomain().getCodeSource().getLocation());
        midlet.disableClassPreporcessing(org.microemu.Injected.class);
        midlet.disableClassPreporcessing(org.microemu.app.util.MIDletThread.class);
        midlet.disableClassPreporcessing(org.microemu.app.util.MIDletTimer.class);
        midlet.disableClassPreporcessing(org.microemu.app.util.MIDletTimerTask.class);
        midlet.disableClassPreporcessing(org.junit.Assert.class);
        MIDletResourceLoader.classLoader = midlet;
        // the device profile: no smooth scrolling, no wrapping, default key codes and layout
        Class<?> settings = midlet.loadClass("unnamed.SettingsSource");
        Object device = Proxy.newProxyInstance(midlet, new Class<?>[] {settings},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE
                        : method.getReturnType() == int.class ? Integer.valueOf(0) : null);
        midlet.loadClass("unnamed.MenuScreen").getMethod("setSettings", settings).invoke(null, device);
        Class<?> resources = midlet.loadClass("unnamed.Resources");
        resources.getMethod("load", boolean.class).invoke(null, Boolean.FALSE);
        resources.getMethod("setMode", byte.class).invoke(null, Resources.DEFAULT_MODE);
    }

    /** Runs a body of OnDevice in the MIDlet class loader. */
    private static void onDevice(String body) throws Throwable {
        Method method = midlet.loadClass(OnDevice.class.getName()).getDeclaredMethod(body);
        method.setAccessible(true);
        try {
            method.invoke(null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    @Test
    public void formFocusSkipsTextAndStopsAtTheEnds() throws Throwable {
        onDevice("formFocus");
    }

    @Test
    public void formScrollsTheFocusedFieldIntoView() throws Throwable {
        onDevice("formScrolling");
    }

    @Test
    public void fieldTextIsCleanedAndKeptWithinItsSize() throws Throwable {
        onDevice("fieldLimits");
    }

    @Test
    public void submitIsEnabledOnlyWhileTheFieldHoldsText() throws Throwable {
        onDevice("fieldValidation");
    }

    @Test
    public void aDeselectedItemTakesNoFocus() throws Throwable {
        onDevice("deselectedItem");
    }

    @Test
    public void listRowsShowWhatTheyAreGiven() throws Throwable {
        onDevice("listRows");
    }

    @Test
    public void menuEntryWithoutItsTrackHasNoLabel() {
        assertNull(new MenuEntry(null).getLabel());
    }

    @Test
    public void alertWithTimeoutClosesItselfBackToTheScreenBelow() throws Throwable {
        onDevice("alertTimeout");
    }

    @Test
    public void alertClosesByBackOrItsOkCommandButAProgressAlertStays() throws Throwable {
        onDevice("alertKeys");
    }

    @Test
    public void screenRegisteredUnderAnAlertFollowsTheScreenThatReplacesIt() throws Throwable {
        onDevice("alertPending");
    }

    /** Outside the MIDlet class loader: the event log's record classes need SAX, which it lacks. */
    @Test
    public void eventLogHandlerTakesNoChoice() {
        MenuScreen.setCanvas(new MainCanvas());
        new EventLog().handle(null, null);
    }

    @Test
    public void imagePutAgainAfterTheCacheWasClearedIsFound() throws Throwable {
        onDevice("imageCacheClear");
    }

    @Test
    public void barsAndRowsPaintWhereTheyAreGiven() throws Throwable {
        onDevice("paintPlaces");
    }

    @Test
    public void fontsDrawTheGivenRangeOfCharacters() throws Throwable {
        onDevice("fontRanges");
    }

    @Test(timeout = 10000)
    public void wrapGivesACharacterWiderThanTheLineALineOfItsOwn() throws Throwable {
        onDevice("wrapNarrow");
    }

    @Test
    public void textBufferAppendsTheGivenCountToTheBufferItWasGiven() {
        TextBuffer text = new TextBuffer(new StringBuffer("id="));
        text.appendChars("0a1b2c", 2, 3);
        assertEquals("id=1b2", text.toString());
        assertEquals(3, text.indexOf("1b", 0));
    }

    /** The bodies of the tests; they link to the classes of the MIDlet class loader. */
    static final class OnDevice {

        private static final int UP = -10001;
        private static final int DOWN = -10002;
        private static final int SELECT = -10005;
        private static final int RIGHT_SOFT = -10007;
        private static final int BACK = -10008;

        static void formFocus() {
            ItemList form = new ItemList("Add friend");
            form.setSelectedIndex(2);
            InputField name = new InputField("Name", null, 96, 0);
            InputField phone = new InputField("Phone", null, 20, 3);
            InputField fixed = new InputField("Member", "me", 96, 0);
            fixed.setEditable(false);
            form.addItem(new TextBlock("Find a friend by", null));
            form.addItem(name);
            form.addItem(phone);
            form.addItem(new TextBlock("or", null));
            form.addItem(fixed);
            assertTrue("the index given before the field was added", phone.isSelected());

            form.onIndexChanged(DOWN);
            assertTrue("no field below takes the focus", phone.isSelected());
            form.onIndexChanged(UP);
            assertTrue(name.isSelected());
            assertFalse(phone.isSelected());
            form.onIndexChanged(UP);
            assertTrue("a text block takes no focus", name.isSelected());
        }

        static void deselectedItem() {
            ItemList form = new ItemList("Edit profile");
            InputField name = new InputField("Name", null, 96, 0);
            SelectableItem track = new SelectableItem(new ActionEntry("Signature track", null));
            track.select(true);
            track.select(false);
            form.addItem(name);
            form.addItem(track);
            form.onIndexChanged(DOWN);
            assertTrue(name.isSelected());
            assertFalse(track.isSelected());
        }

        /** A field that notes where the form painted it last. */
        static final class NotedField extends InputField {
            int paintedAt = -1;

            NotedField(String label) {
                super(label, null, 96, 0);
            }

            public void paint(Graphics g, int x, int y, int width, int height, Graphics2 style) {
                paintedAt = y;
                super.paint(g, x, y, width, height, style);
            }
        }

        static void formScrolling() {
            ItemList form = new ItemList("Profile");
            NotedField[] fields = new NotedField[12];
            for (int i = 0; i < fields.length; i++) {
                form.addItem(fields[i] = new NotedField("Field " + i));
            }
            int height = Resources.getLayoutValue(1);
            assertTrue("the fields do not fit on one screen", fields.length * fields[0].getWidth() > height);
            Image screen = Image.createImage(Resources.getLayoutValue(0), height);
            for (int i = 1; i < fields.length; i++) {
                form.onIndexChanged(DOWN);
                form.paintMenu(screen.getGraphics());
            }
            NotedField last = fields[fields.length - 1];
            assertTrue(last.isSelected());
            assertTrue("the focused field is painted whole", last.paintedAt >= 0 && last.paintedAt + last.getWidth() <= height);
            fields[0].paintedAt = -1;
            form.paintMenu(screen.getGraphics());
            assertEquals("the first field has scrolled off", -1, fields[0].paintedAt);
        }

        static void fieldLimits() {
            String nickname = "A nickname\r\nthat goes on well beyond the ninety-six characters that a nickname may hold on the service";
            EditField field = new EditField("Nickname", nickname, 96, 0);
            assertEquals(96, field.getText().length());
            field.setFilter(new InputFilter(field));
            field.setText(" Line one\nline two ");
            assertEquals("Line one line two", field.getText());
            field.setText(nickname);
            assertEquals(nickname.replace("\r\n", "  ").substring(0, 96), field.getText());
        }

        static void fieldValidation() {
            FormItem submit = new FormItem("Send", 4, 0);
            InputField phone = new InputField("Phone", null, 20, 3);
            phone.setValidator(new FieldValidator(phone, submit));
            assertFalse(submit.isEnabled());
            phone.setText("   ");
            assertFalse("blanks are no text", submit.isEnabled());
            phone.setText("+46701234567");
            assertTrue(submit.isEnabled());
        }

        static void listRows() {
            ItemList6 list = new ItemList6();
            list.setMaxItems(25);
            assertEquals(25, ((AlbumListItem) list.createChild(null)).getItemHeight());
            list.setMaxItems(23);
            list.setExpanded(false);
            Image icon = ((AlbumListItem) list.createChild(null)).getIcon();
            assertSame("an icon row without art shows the album icon", Resources.getImage((short) -32739), icon);
            assertFalse("a TrackID row has no failed download", new DownloadItem("1234", "Artist", "Track", null).hasFailed());
        }

        static void alertTimeout() throws InterruptedException {
            MainCanvas canvas = new MainCanvas();
            MenuScreen.setCanvas(canvas);
            ItemList below = new ItemList("Queue");
            canvas.show(below);
            Alert2 added = new Alert2(null, "Added to the download queue", null, null);
            added.setTimeout(200);
            canvas.show(added);
            assertSame(added, MainCanvas.getCurrentScreen());
            long end = System.currentTimeMillis() + 3000;
            while (MainCanvas.getCurrentScreen() == added && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            assertSame(below, MainCanvas.getCurrentScreen());
            assertFalse(added.isShown());
        }

        static void alertKeys() {
            MainCanvas canvas = new MainCanvas();
            MenuScreen.setCanvas(canvas);
            ItemList below = new ItemList("Search");
            canvas.show(below);

            Alert2 progress = new Alert2("Please wait");
            canvas.show(progress);
            progress.onKeyEvent(BACK);
            assertSame("a progress alert waits for its task", progress, MainCanvas.getCurrentScreen());

            Alert2 empty = new Alert2(null, "Enter a text to search for", null, null);
            canvas.show(empty);
            empty.onKeyEvent(BACK);
            assertSame(below, MainCanvas.getCurrentScreen());

            Alert2 confirm = new Alert2("Search", "Enter a text to search for", null, null);
            confirm.setOkLabel("OK");
            canvas.show(confirm);
            confirm.onKeyEvent(SELECT);
            assertSame("with a command the select key waits for it", confirm, MainCanvas.getCurrentScreen());
            confirm.onKeyEvent(RIGHT_SOFT);
            assertSame(below, MainCanvas.getCurrentScreen());
        }

        static void alertPending() {
            MainCanvas canvas = new MainCanvas();
            MenuScreen.setCanvas(canvas);
            ItemList below = new ItemList("Search");
            canvas.show(below);
            canvas.show(new Alert2("Please wait"));
            ItemList results = new ItemList("Results");
            canvas.register(results);
            canvas.show(below);
            assertSame(results, MainCanvas.getCurrentScreen());
        }

        static void imageCacheClear() {
            ImageCache.configure(8, true);
            Image icon = Image.createImage(2, 2);
            ImageCache.getInstance().put("Icons/a", icon);
            ImageCache.getInstance().clear();
            ImageCache.getInstance().put("Icons/a", icon);
            assertSame(icon, ImageCache.getInstance().get("Icons/a"));
        }

        private static int pixel(Image image, int x, int y) {
            int[] rgb = new int[1];
            image.getRGB(rgb, 0, 1, x, y, 1, 1);
            return rgb[0] & 0xffffff;
        }

        private static int[] pixels(Image image) {
            int[] rgb = new int[image.getWidth() * image.getHeight()];
            image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
            return rgb;
        }

        static void paintPlaces() {
            Image screen = Image.createImage(Resources.getLayoutValue(0), Resources.getLayoutValue(1));
            ScrollBar bar = new ScrollBar();
            bar.setContentSize(100);
            bar.setViewSize(50);
            bar.paint(screen.getGraphics(), 6, 10); // its right edge at the parent's x
            assertEquals("the top of the bar, at the parent's y", 0x313131, pixel(screen, 1, 10));

            int[] red = new int[16];
            Arrays.fill(red, 0xffff0000);
            new ImageDrawable(Image.createRGBImage(red, 4, 4, false)).paintBar(screen.getGraphics(), 20, 40, false, 0, false, null);
            assertEquals("the image fills its row from the top", 0xff0000, pixel(screen, 20, 40));

            // a scroller row with more entries than it shows paints its arrows
            new ScrollAnimator(new Object[6]).paint(screen.getGraphics(), 4, 60, screen.getWidth());
        }

        static void fontRanges() {
            Renderable[] fonts = {Resources.getPrimaryRenderer(), new TextFont(0, 0, 8)};
            for (int i = 0; i < fonts.length; i++) {
                Image range = Image.createImage(60, 20);
                Image string = Image.createImage(60, 20);
                fonts[i].drawCharsRange(range.getGraphics(), 2, 2, "abcd".toCharArray(), 60, 0, Graphics.TOP | Graphics.RIGHT);
                fonts[i].drawString(string.getGraphics(), "cd", 60, 0, Graphics.TOP | Graphics.RIGHT);
                assertArrayEquals(pixels(string), pixels(range));
            }
        }

        static void wrapNarrow() {
            assertEquals(2, TextWrap.wrapText("ab", 1, Resources.getPrimaryRenderer()).size());
        }
    }
}
