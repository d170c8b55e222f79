/*
 * Loads and serves the program's images, layout numbers, frames and fonts from bundled data files,
 * and picks which font renders each part of the screen. Loading runs in stages tracked by
 * loadState. load reads /resources-init.dat and fills the pixel rows used for gradients and
 * banners. It then either reads /resources.dat at once or, when asked to defer, starts a
 * low-priority thread running ProfileRefreshTask. Image ids in group 4 are read from
 * /resources-od.dat only when requested. Each image id is a short whose high byte names a group
 * and whose low byte is an offset, and resolveIndex maps it to a slot in one flat array that the
 * loaded files fill in order.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class Resources
{
    public static final int[] POPUP_ICON_IDS;
    public static final short[] STATUS_IDS;
    public static final short[] TAB_IDS;
    public static final short[] MENU_IDS;
    /**
     * Filled once, from the first file that declares entries. getLayoutValue reads layout values
     * from it, and entries 53 to 61 hold the sizes of the nine image groups.
     */
    private static int[] indexTable;
    /**
     * Filled once, like indexTable. In legacy landscape, getFrame picks entries 6 to 11 instead of
     * 0 to 5.
     */
    private static Frame[] frames;
    /**
     * One slot per image across all groups. Each file fills it in order starting at loadedCount,
     * and group-4 slots may stay null until loadImage fills them.
     */
    private static Image[] images;
    /**
     * Cached sizes per slot; 0 means not measured yet.
     */
    private static short[] widths;
    private static short[] heights;
    /**
     * Bitmap fonts read from the data stream. setMode decides whether each one gets a TextFont
     * fallback.
     */
    private static BitmapFont sheetA;
    private static BitmapFont sheetB;
    private static BitmapFont sheetC;
    private static TextFont frontTile;
    private static TextFont frontFocusTile;
    private static TextFont backTile;
    private static TextFont pressedTile;
    private static TextFont pressedFocusTile;
    private static TextFont plainTile;
    /**
     * Pixel colours read once during load: a column from image 0, and the top rows of images 18
     * and 20.
     */
    public static int[] gradientPixels;
    public static int[] bannerPixelsA;
    public static int[] bannerPixelsB;
    public static int defaultStyle;
    /**
     * These hold 0, 1 and 2 after static initialisation, and setMode and the renderer getters
     * compare currentMode against them.
     */
    private static byte MODE_PLAIN;
    private static byte MODE_ACTIVE;
    public static byte MODE_SPECIAL;
    /** The mode the program starts in (MODE_ACTIVE): the bitmap fonts, the system font for the characters they lack. */
    public static final byte DEFAULT_MODE = 1;
    private static byte currentMode;
    /**
     * Loading stage: 0 none, 1 first file in progress, 2 first file done, 3 second file in
     * progress, 4 all loaded. The value only moves forward.
     */
    private static int loadState;
    /**
     * loadLock guards stages 0 to 2 and unloadLock guards stages 2 to 4. When load does not defer,
     * it calls loadRest while still holding loadLock.
     */
    private static Object loadLock;
    private static Object unloadLock;
    private static Image blankImage;
    /**
     * Number of image slots already filled by earlier files; the next file's images start at this
     * slot.
     */
    private static int loadedCount;
    /**
     * Keyed by the decimal id followed by the decimal alpha argument of getCachedImage.
     */
    private static Hashtable composedCache;
    /**
     * Set true in static initialisation. Together with landscape == 1, it turns on the remapping
     * in getLayoutValue and getFrame.
     */
    private static boolean useLegacyLayout;
    
    /**
     * MODE_ACTIVE gives each bitmap sheet a TextFont fallback and mode 0 removes them.
     * MODE_SPECIAL changes no fallback, because the getters then return the TextFonts directly.
     * The sheets are dereferenced here, so the file carrying the fonts must be loaded before this
     * is called.
     */
    public static void setMode(final byte currentMode) {
        Resources.currentMode = currentMode;
        if (currentMode == Resources.MODE_ACTIVE) {
            Resources.sheetA.setFallbackFont(Resources.frontTile);
            Resources.sheetB.setFallbackFont(Resources.frontFocusTile);
            Resources.sheetC.setFallbackFont(Resources.backTile);
        }
        else if (Resources.currentMode == 0) {
            Resources.sheetA.setFallbackFont((TextFont)null);
            Resources.sheetB.setFallbackFont((TextFont)null);
            Resources.sheetC.setFallbackFont((TextFont)null);
        }
    }
    
    public static Renderable getPrimaryRenderer() {
        // Outside MODE_SPECIAL, the four getters from here to getQuaternaryRenderer all return
        // sheetA. In MODE_SPECIAL each returns a different TextFont.
        return (Resources.currentMode == Resources.MODE_SPECIAL) ? ((Renderable)Resources.frontTile) : ((Renderable)Resources.sheetA);
    }
    
    public static Renderable getSecondaryRenderer() {
        return (Resources.currentMode == Resources.MODE_SPECIAL) ? ((Renderable)Resources.pressedTile) : ((Renderable)Resources.sheetA);
    }
    
    public static Renderable getTertiaryRenderer() {
        return (Resources.currentMode == Resources.MODE_SPECIAL) ? ((Renderable)Resources.pressedFocusTile) : ((Renderable)Resources.sheetA);
    }
    
    public static Renderable getQuaternaryRenderer() {
        return (Resources.currentMode == Resources.MODE_SPECIAL) ? ((Renderable)Resources.plainTile) : ((Renderable)Resources.sheetA);
    }
    
    public static Renderable getAltBarRenderer() {
        return (Resources.currentMode == Resources.MODE_SPECIAL) ? ((Renderable)Resources.frontFocusTile) : ((Renderable)Resources.sheetB);
    }
    
    public static Renderable getDefaultRenderer() {
        return getPrimaryRenderer();
    }
    
    public static Renderable getFooterRenderer() {
        return (Resources.currentMode == Resources.MODE_SPECIAL) ? ((Renderable)Resources.backTile) : ((Renderable)Resources.sheetC);
    }

    /** Same as getLayoutValue. */
    public static int getInt(final int n) { return getLayoutValue(n); }

    /** The font of the screens: the primary renderer. */
    public static Renderable getFont() { return getPrimaryRenderer(); }

    /** The font of the soft key labels: the footer renderer. */
    public static Renderable getSoftkeyFont() { return getFooterRenderer(); }

    /** The font of the soft key menus: the primary renderer. */
    public static Renderable getMenuFont() { return getPrimaryRenderer(); }

    /** The font of the screen titles: the bar renderer. */
    public static Renderable getTitleFont() { return getAltBarRenderer(); }
    
    /**
     * The first request for any image or image size triggers load(true) here.
     */
    private static void ensureLoaded(final int n) {
        load(true);
        if (0 != 0 && (n & 0x2000) != 0x0) {
            loadRest();
        }
    }
    
    public static int getBackgroundColor() {
        // 0xFFFFFF, white in 24-bit RGB, whatever mode is set.
        return 16777215;
    }
    
    public static void load(final boolean b) {
        boolean b2 = false;
        // Once the first file is in, this check skips the lock. Below stage 2, the state is
        // checked again under loadLock so only one thread reads the file.
        if (Resources.loadState >= 2) {
            b2 = true;
        }
        if (!b2) {
            final Object loadLock = Resources.loadLock;
            synchronized (loadLock) {
                // The getImageHeight and getImage calls below re-enter load on the same thread.
                // Java locks are reentrant and the state is already 1, so those calls return
                // without reloading.
                if (Resources.loadState == 0) {
                    Resources.loadState = 1;
                    try {
                        loadResource("/resources-init.dat");
                        // getRGB with scan length 1 and width 1 reads a one-pixel-wide column down
                        // the full height of image 0.
                        Resources.gradientPixels = new int[getImageHeight((short)0)];
                        getImage((short)0).getRGB(Resources.gradientPixels, 0, 1, 0, 0, 1, Resources.gradientPixels.length);
                        Resources.bannerPixelsA = new int[getImageWidth((short)18)];
                        // Reads the top row of image 18, one int per pixel across its width; image
                        // 20 below is read the same way.
                        getImage((short)18).getRGB(Resources.bannerPixelsA, 0, Resources.bannerPixelsA.length, 0, 0, Resources.bannerPixelsA.length, 1);
                        Resources.bannerPixelsB = new int[getImageWidth((short)20)];
                        getImage((short)20).getRGB(Resources.bannerPixelsB, 0, Resources.bannerPixelsB.length, 0, 0, Resources.bannerPixelsB.length, 1);
                        // Set only after the pixel rows are filled. If anything above throws, the
                        // exception is dropped and the state stays 1, so later load and loadRest
                        // calls do nothing.
                        Resources.loadState = 2;
                        // With false, the second file loads now on this thread while loadLock is
                        // held. With true, a thread at minimum priority 1 runs ProfileRefreshTask
                        // instead.
                        if (!b) {
                            loadRest();
                        }
                        else {
                            final Thread thread = new Thread(new ProfileRefreshTask());
                            thread.setPriority(1);
                            thread.start();
                        }
                    }
                    catch (Exception ex) {}
                }
            }
        }
    }
    
    public static boolean isLoaded() {
        // True once loadRest has finished, even if reading /resources.dat failed, because state 4
        // is set after the catch.
        return Resources.loadState >= 4;
    }
    
    public static void loadRest() {
        if (!isLoaded()) {
            final Object unloadLock = Resources.unloadLock;
            synchronized (unloadLock) {
                // Does nothing unless the first file has loaded (state 2). The switch to 3 inside
                // the lock stops a second caller from reading the file again.
                if (Resources.loadState == 2) {
                    Resources.loadState = 3;
                    try {
                        loadResource("/resources.dat");
                    }
                    catch (Exception ex) {}
                    Resources.loadState = 4;
                }
            }
        }
    }
    
    private static void loadResource(final String name) throws IOException {
        DataReader dataReader = null;
        try {
            // String.class resolves the absolute name from the root of the class path.
            final InputStream stream = name.getClass().getResourceAsStream(name);
            dataReader = new DataReader(stream);
            // Each file starts with three counts: layout entries, frames (three ints each), then
            // images.
            final int indexCount = dataReader.readInt();
            final int frameCount = dataReader.readInt();
            final int imageCount = dataReader.readInt();
            // Only the first file that has entries fills these. A later file's entry count must be
            // 0, because entries are not skipped when the table already exists.
            if (Resources.indexTable == null && indexCount > 0) {
                Resources.indexTable = new int[indexCount];
                for (int i = 0; i < indexCount; ++i) {
                    Resources.indexTable[i] = dataReader.readInt();
                }
            }
            if (Resources.frames == null && frameCount > 0) {
                Resources.frames = new Frame[frameCount];
                for (int j = 0; j < frameCount; ++j) {
                    Resources.frames[j] = new Frame(dataReader.readInt(), dataReader.readInt(), dataReader.readInt());
                }
            }
            if (Resources.images == null) {
                // The array is sized once as the sum of the nine group sizes. So the first file
                // loaded must supply at least 62 layout entries, and the total must cover the
                // images of every file.
                Resources.images = new Image[Resources.indexTable[53] + Resources.indexTable[54] + Resources.indexTable[55] + Resources.indexTable[56] + Resources.indexTable[57] + Resources.indexTable[58] + Resources.indexTable[59] + Resources.indexTable[60] + Resources.indexTable[61]];
                Resources.widths = new short[Resources.images.length];
                Resources.heights = new short[Resources.images.length];
            }
            for (int k = 0; k < imageCount; ++k) {
                final int size = dataReader.readInt();
                // A size of 0 marks an empty entry, which gets one shared 1x1 image instead of
                // staying null.
                if (size == 0) {
                    final Image[] images = Resources.images;
                    final int n = k + Resources.loadedCount;
                    if (Resources.blankImage == null) {
                        Resources.blankImage = Image.createImage(1, 1);
                    }
                    images[n] = Resources.blankImage;
                }
                else {
                    final byte[] b = new byte[size];
                    dataReader.read(b);
                    boolean create = true;
                    // In compact mode, the slot for id 288 (0x0120: group 1, offset 32) gets no
                    // image, though its bytes are still read to keep the stream aligned. getImage
                    // serves 276 instead.
                    if (MenuScreen.display.isCompactMode() && k + Resources.loadedCount == resolveIndex((short)288)) {
                        create = false;
                    }
                    if (create) {
                        Resources.images[k + Resources.loadedCount] = Image.createImage(b, 0, b.length);
                    }
                }
            }
            // Advances by the declared count, so the next file's images land after these.
            Resources.loadedCount += imageCount;
            // A trailing int of 3 means three bitmap fonts follow, read from the underlying
            // stream, after which the system-font TextFonts are created.
            if (dataReader.readInt() == 3) {
                Resources.sheetA = new BitmapFont(stream);
                Resources.sheetB = new BitmapFont(stream);
                Resources.sheetC = new BitmapFont(stream);
                new TextFont(0, 0, 8);
                Resources.pressedTile = new TextFont(0, 1, 0);
                Resources.pressedFocusTile = new TextFont(0, 1, 8);
                Resources.plainTile = new TextFont(0, 0, 0);
                Resources.frontTile = new TextFont(0, 0, 8);
                Resources.frontFocusTile = new TextFont(0, 1, 8);
                Resources.backTile = new TextFont(0, 0, 8);
            }
        }
        finally {
            if (dataReader != null) {
                try {
                    dataReader.close();
                }
                catch (Exception ex) {}
            }
        }
    }
    
    /**
     * The high byte of the id picks a group, and the signed low byte is the offset inside it, so
     * offsets must stay below 128. The cases fall through, and group 0 has no case, so it starts
     * at slot 0. Groups are stored in the order 0, 0x80, 64, 32, 1, 2, 8, 16, 4. Example: 276 is
     * 0x0114, group 1 offset 20, giving 20 plus entries 59, 60, 61 and 53.
     */
    private static int resolveIndex(final short n) {
        final byte b = (byte)(n >> 8);
        int n2 = (byte)n;
        // Each group adds the sizes of all groups stored before it
        switch (b) {
            case 4: {
                n2 += Resources.indexTable[58];
            }
            case 16: {
                n2 += Resources.indexTable[57];
            }
            case 8: {
                n2 += Resources.indexTable[55];
            }
            case 2: {
                n2 += Resources.indexTable[54];
            }
            case 1: {
                n2 += Resources.indexTable[59];
            }
            case 32: {
                n2 += Resources.indexTable[60];
            }
            case 64: {
                n2 += Resources.indexTable[61];
            }
            case Byte.MIN_VALUE: {
                n2 += Resources.indexTable[53];
                break;
            }
        }
        return n2;
    }
    
    /**
     * Synchronized on the class, so two threads asking for the same slot read the file once.
     * /resources-od.dat holds two ints that are skipped, a count, then size-prefixed entries. The
     * id's low byte is the entry position, and entries before it are skipped. If no entry matches,
     * the slot stays null and null is returned.
     */
    private static synchronized Image loadImage(final short n, final int n2) throws IOException {
        final byte b = (byte)n;
        if (Resources.images[n2] == null) {
            DataReader dataReader = null;
            try {
                final InputStream stream = "/resources-od.dat".getClass().getResourceAsStream("/resources-od.dat");
                dataReader = new DataReader(stream);
                dataReader.readInt();
                dataReader.readInt();
                for (int int1 = dataReader.readInt(), i = 0; i < int1; ++i) {
                    final int int2 = dataReader.readInt();
                    if (i == b) {
                        final byte[] b2 = new byte[int2];
                        dataReader.read(b2);
                        Resources.images[n2] = Image.createImage(b2, 0, b2.length);
                        break;
                    }
                    dataReader.skip(int2);
                }
            }
            finally {
                if (dataReader != null) {
                    try {
                        dataReader.close();
                    }
                    catch (Exception ex) {}
                }
            }
        }
        return Resources.images[n2];
    }
    
    public static Image getCachedImage(final short n, final int n2) {
        // The key is the decimal id followed by the decimal alpha value; for example, id 18 with
        // 100 gives 18100.
        final String string = new StringBuffer().append(String.valueOf(n)).append(String.valueOf(n2)).toString();
        Image image;
        if ((image = (Image)Resources.composedCache.get(string)) == null) {
            // Built once per key from the plain image through ImageScaler.adjustAlpha, then stored
            // for reuse.
            image = ImageScaler.adjustAlpha(n2, getImage(n));
            Resources.composedCache.put(string, image);
        }
        return image;
    }
    
    public static Image getImage(short n) {
        // Matches the slot that loadResource leaves empty in compact mode.
        if (MenuScreen.display.isCompactMode() && n == 288) {
            n = 276;
        }
        ensureLoaded(n);
        final int resolveIndex = resolveIndex(n);
        // Ids past the end of the flat array return null instead of throwing.
        if (resolveIndex >= Resources.images.length) {
            return null;
        }
        // Only group-4 ids (bit 0x400 set) load lazily from the on-demand file. A read failure
        // falls through and returns the slot, which is still null.
        if ((n & 0x400) != 0x0 && Resources.images[resolveIndex] == null) {
            try {
                return loadImage(n, resolveIndex);
            }
            catch (IOException ex) {}
        }
        return Resources.images[resolveIndex];
    }
    
    public static int getImageWidth(final short n) {
        ensureLoaded(n);
        final int resolveIndex = resolveIndex(n);
        short n2 = 1;
        if (resolveIndex < Resources.widths.length) {
            // A stored width of 0 means not measured. The width is stored only when the image
            // exists, and missing images or out-of-range ids give 1 rather than 0.
            if (Resources.widths[resolveIndex] <= 0) {
                final Image image = getImage(n);
                if (null != image) {
                    Resources.widths[resolveIndex] = (short)image.getWidth();
                }
            }
            if (Resources.widths[resolveIndex] > 0) {
                n2 = Resources.widths[resolveIndex];
            }
        }
        return n2;
    }
    
    public static int getImageHeight(final short n) {
        ensureLoaded(n);
        final int resolveIndex = resolveIndex(n);
        short n2 = 1;
        if (resolveIndex < Resources.heights.length) {
            // Same caching as getImageWidth, with a default of 1.
            if (Resources.heights[resolveIndex] <= 0) {
                final Image image = getImage(n);
                if (null != image) {
                    Resources.heights[resolveIndex] = (short)image.getHeight();
                }
            }
            if (Resources.heights[resolveIndex] > 0) {
                n2 = Resources.heights[resolveIndex];
            }
        }
        return n2;
    }
    
    /**
     * Returns entry n of the layout table, except in legacy landscape (landscape == 1), where some
     * entries are rebuilt. Entries 0 and 1 trade places, and others shift by the gap between entry
     * 1 and entry 0. Example: entries 0=240, 1=320 and 17=300 give 240 - (320 - 300) = 220 for n =
     * 17, keeping the same distance from the end. n must be a valid index into the table.
     */
    public static int getLayoutValue(final int n) {
        load(true);
        if (MainCanvas.landscape == 1 && Resources.useLegacyLayout) {
            if (n == 0) {
                return Resources.indexTable[1];
            }
            if (n == 1) {
                return Resources.indexTable[0];
            }
            if (n == 17) {
                return Resources.indexTable[0] - (Resources.indexTable[1] - Resources.indexTable[17]);
            }
            if (n == 34) {
                return Resources.indexTable[0] - (Resources.indexTable[1] - Resources.indexTable[34]);
            }
            if (n == 18) {
                // Shifts by half the gap, e.g. (320 - 240) / 2 + entry 18. Values 19 to 21 add
                // one, two and three times entry 43 on top of that.
                return (Resources.indexTable[1] - Resources.indexTable[0]) / 2 + Resources.indexTable[18];
            }
            if (n == 19) {
                return (Resources.indexTable[1] - Resources.indexTable[0]) / 2 + Resources.indexTable[18] + Resources.indexTable[43];
            }
            if (n == 20) {
                return (Resources.indexTable[1] - Resources.indexTable[0]) / 2 + Resources.indexTable[18] + (Resources.indexTable[43] << 1);
            }
            if (n == 21) {
                return (Resources.indexTable[1] - Resources.indexTable[0]) / 2 + Resources.indexTable[18] + Resources.indexTable[43] * 3;
            }
            if (n == 45) {
                return (Resources.indexTable[1] - Resources.indexTable[0]) / 2 + Resources.indexTable[45];
            }
            if (n == 22) {
                return Resources.indexTable[22] - Resources.indexTable[0] / 2 + Resources.indexTable[1] / 2;
            }
            if (n == 23) {
                return Resources.indexTable[0] - (Resources.indexTable[1] - Resources.indexTable[23]);
            }
            if (n == 26) {
                // 26 and 29 both come from frame 4, which getFrame maps to frame 10 here.
                return getFrame(4).getOffsetX();
            }
            if (n == 29) {
                return getFrame(4).getOffsetX();
            }
            if (n == 30) {
                return Resources.indexTable[1] - Resources.indexTable[8];
            }
            if (n == 28) {
                // Frame 4's y plus its distance from frame 2's y, both taken from the landscape
                // frames 10 and 8.
                return getFrame(4).getOffsetY() + (getFrame(4).getOffsetY() - getFrame(2).getOffsetY());
            }
            if (n == 15) {
                return getFrame(4).getOffsetY() + getImageHeight((short)301) + (getFrame(4).getOffsetY() - getFrame(2).getOffsetY());
            }
            if (n == 27) {
                return Resources.indexTable[1] - Resources.indexTable[8];
            }
            if (n == 52) {
                return Resources.indexTable[0] - (Resources.indexTable[1] - Resources.indexTable[52]);
            }
        }
        return Resources.indexTable[n];
    }
    
    /**
     * In legacy landscape, frames 0 to 5 are replaced by 6 to 11, so the data must hold landscape
     * copies at those positions. Other numbers pass through unchanged.
     */
    private static Frame getFrame(int n) {
        load(true);
        if (MainCanvas.landscape == 1 && Resources.useLegacyLayout) {
            if (n == 0) {
                n = 6;
            }
            else if (n == 1) {
                n = 7;
            }
            else if (n == 2) {
                n = 8;
            }
            else if (n == 3) {
                n = 9;
            }
            else if (n == 4) {
                n = 10;
            }
            else if (n == 5) {
                n = 11;
            }
        }
        return Resources.frames[n];
    }
    
    static {
        POPUP_ICON_IDS = new int[] { 18, 19, 20, 21 };
        STATUS_IDS = new short[] { 1, 258, 259, 289 };
        TAB_IDS = new short[] { 12, 23, 24, 25 };
        MENU_IDS = new short[] { 22, 13, 14, 15 };
        Resources.defaultStyle = 8;
        Resources.MODE_PLAIN = 0;
        Resources.MODE_ACTIVE = 1;
        Resources.MODE_SPECIAL = 2;
        // The program starts in mode 0 (MODE_PLAIN) until setMode is called.
        Resources.currentMode = Resources.MODE_PLAIN;
        Resources.loadState = 0;
        Resources.loadLock = new Object();
        Resources.unloadLock = new Object();
        Resources.blankImage = null;
        Resources.loadedCount = 0;
        Resources.composedCache = new Hashtable();
        Resources.useLegacyLayout = true;
    }
}
