/*
 * Supplies a MIDP client's settings and device profile on top of AppSettings. Many getters read a
 * numbered integer, message or flag from the inherited tables; the rest derive layout, key codes
 * and display facts from Resources, the main canvas, the Display and system properties. Several
 * objects are built on first use and then kept: the gradient table and display config are shared
 * by all instances, while the key map and image stack belong to each instance. resetKeyMap and
 * setMainMenu drop the cached copy so the next getter builds a new one. refreshInfoAlert, also
 * reached through refresh, swaps a notice in and out as the canvas turns between landscape and
 * portrait.
 */
package com.branemex.sonyericsson.client.midp;

import java.util.Hashtable;

import javax.microedition.lcdui.AlertType;
import javax.microedition.midlet.MIDlet;

import unnamed.Alert2;
import unnamed.AppSettings;
import unnamed.Cipher;
import unnamed.Graphics2;
import unnamed.ImageScaler;
import unnamed.ImageStack;
import unnamed.KeyMap;
import unnamed.MainCanvas;
import unnamed.MenuScreen;
import unnamed.MessageParser;
import unnamed.MidletApp;
import unnamed.MultiTapKeypad;
import unnamed.Registration;
import unnamed.Resources;
import unnamed.SettingsSource;

/**
 * Implements SettingsSource mostly by forwarding its names to the numbered getters, so several
 * methods share one result: isCenteredLayout, usesCenteredLayout and isWideLayout all return
 * isLargeDisplay.
 */
public final class MidpClientConfig extends AppSettings implements SettingsSource {

    /** The JAD property that names the application. */
    public static final String NAME_KEY = "MIDlet-Name";

    /** The revision number of this client build, sent with the licence activation. */
    public static final int VERSION = 1;

    /**
     * Built once by getGradientTable and then handed out as is, so every caller gets this same
     * array.
     */
    private static byte[] scratchBuffer = null;
    private static final Object bufferLock = new Object();
    
    public static byte[] getGradientTable() {
        byte[] result;
        // Holding the lock across both the null check and the build means two threads cannot each
        // build a table. The first caller pays for ImageScaler.makeGradientTable and later callers
        // get the stored array.
        synchronized (bufferLock) {
            if (scratchBuffer == null) {
                scratchBuffer = ImageScaler.makeGradientTable(67, 67);
            }
            result = scratchBuffer;
        }
        return result;
    }

    public MidpClientConfig(MIDlet midlet, MessageParser parser) {
        super(midlet, parser);
    }

    public final boolean isDebug() {
        return false;
    }

    public final int getMinWidth() {
        return getIntProperty((short) 6, 0);
    }

    public final int getMaxWidth() {
        return getIntProperty((short) 7, 0);
    }

    public final int getMinHeight() {
        return getIntProperty((short) 8, 0);
    }

    public final int getMaxHeight() {
        return getIntProperty((short) 9, 0);
    }

    public final int getIntSetting10() {
        return getIntProperty((short) 10, 0);
    }

    public final int getIntSetting11() {
        return getIntProperty((short) 11, 0);
    }

    public final int getIntSetting12() {
        return getIntProperty((short) 12, 0);
    }

    public final int getIntSetting13() {
        return getIntProperty((short) 13, 0);
    }

    public final int getIntSetting14() {
        return getIntProperty((short) 14, 0);
    }

    public final int getIntSetting75() {
        return getIntProperty((short) 75, 0);
    }

    public final int getIntSetting77() {
        return getIntProperty((short) 77, 0);
    }

    public final int getIntSetting76() {
        return getIntProperty((short) 76, 0);
    }

    public final int getIntSetting98() {
        return getIntProperty((short) 98, 0);
    }

    public final String getServerUrl() {
        return getMessage((short) 288);
    }

    public final String getLocale() {
        return getMessage((short) 170);
    }

    public final String getLocale2() {
        return getMessage((short) 5);
    }

    public final String getUserAgent() {
        return getMessage((short) 16);
    }

    public final boolean isAdsEnabled() {
        return getBooleanFlag((short) 64);
    }

    public final boolean isTrackingEnabled() {
        return getBooleanFlag((short) 92);
    }

    public final boolean isSoundEnabled() {
        return getBooleanFlag((short) 118);
    }

    public final boolean isVibrateEnabled() {
        return getBooleanFlag((short) 102);
    }

    public final boolean applyProperties() {
        return getBooleanFlag((short) 103);
    }

    public final boolean applyServiceNames() {
        return getBooleanFlag((short) 104);
    }

    public final boolean isDebugLogging() {
        return getBooleanFlag((short) 123);
    }

    public final int getMaxSize() {
        Integer integer;
        // The one-argument getIntProperty gives null when property 73 is absent, which selects the
        // fixed default 13553358; otherwise the stored Integer is unboxed.
        if ((integer = getIntProperty((short) 73)) == null) {
            return 13553358;
        } else {
            return integer;
        }
    }

    // placeholder key material
    private static long keyPartA = 0L;
    private static long keyPartB = 0L;
    private static long keyPartC = 0L;
    private static long keyPartD = 0L;
    
    /**
     * Holds the four parts in the order B, A, D, C. Static initialisers run in textual order, so
     * the fields above are already set when this array is built.
     */
    public static long[] keyParts = new long[]
        {com.branemex.sonyericsson.client.midp.MidpClientConfig.keyPartB, com.branemex.sonyericsson.client.midp.MidpClientConfig.keyPartA,
                com.branemex.sonyericsson.client.midp.MidpClientConfig.keyPartD, com.branemex.sonyericsson.client.midp.MidpClientConfig.keyPartC};
    /**
     * Parsed once when the class loads, giving 34840.
     */
    public static int defaultPort = Integer.parseInt("34840");

    private Alert2 infoAlert = null;
    private MenuScreen previousScreen = null;
    
    public final void refreshInfoAlert() {
        // Shows the notice only when the canvas reports landscape (1) and flag 84 is set. The
        // alert is built once, with its message from entry 287, and reused on later turns.
        if (MainCanvas.landscape == 1 && getBooleanFlag((short) 84)) {
            if (infoAlert == null) {
                infoAlert = new Alert2(null, getMessage((short) 287), null, AlertType.INFO);
                infoAlert.setTimeout(-2);
                infoAlert.setClosable(false);
                infoAlert.setScrollable(false);
            }
            // Remembered so that the portrait branch can switch back to this screen.
            previousScreen = MainCanvas.getCurrentScreen();
            MidletApp.getInstance().getCommands().switchScreen(infoAlert);
            
        } else {
            
            // Only acts if the alert was built at some point, so turning to portrait before any
            // landscape turn leaves the screen alone. A landscape value other than 0 or 1 does
            // nothing.
            if (MainCanvas.landscape == 0 && infoAlert != null) {
                MidletApp.getInstance().getCommands().switchScreen(previousScreen);
            }
        }
    }

    private KeyMap keyMap;
    
    public final Hashtable getParameters() {
        // The key map is built lazily on first use; getOptions and getKeyMap reach it through
        // these two methods.
        if (keyMap == null) {
            createKeyMap();
        }
        return keyMap.getOptions();
    }

    public final Hashtable getHeaders() {
        if (keyMap == null) {
            createKeyMap();
        }
        return keyMap.getKeyMap();
    }

    public final Hashtable getOptions() {
        return getParameters();
    }

    public final Hashtable getKeyMap() {
        return getHeaders();
    }

    final void resetKeyMap() {
        // Dropping the instance makes the next getParameters or getHeaders build a new
        // MultiTapKeypad; initialize relies on this.
        keyMap = null;
    }

    private void createKeyMap() {
        keyMap = new MultiTapKeypad();
    }

    /**
     * Static, so one Graphics2 serves every instance of this class.
     */
    private static Graphics2 displayConfig;

    public final Graphics2 getDisplayConfig() {
        if (displayConfig == null) {
            displayConfig = new Graphics2();
        }
        return displayConfig;
    }

    private ImageStack imageStack;

    public final ImageStack getProfile() {
        // Built on first use as a stack holding one resource image; finish is called after the
        // push and before the stack is handed out.
        if (imageStack == null) {
            imageStack = new ImageStack();
            imageStack.push(Resources.getImage((short) -32757));
            imageStack.finish();
        }
        return imageStack;
    }

    public final void setMainMenu(ImageStack mainMenu) {
        // Drops the cached stack, so the next getProfile, getImageStack or getScrollIndicator
        // builds it again from the resource image.
        imageStack = null;
    }

    public final ImageStack getImageStack() {
        return getProfile();
    }

    public final void setImageStack(ImageStack stack) {
        setMainMenu(stack);
    }

    public final void initialize() {
        resetKeyMap();
    }

    public final String getExtraInfo() {
        // Each value comes from the app's cached builder; a null value is simply left out of the
        // query below.
        String imsi = MidletApp.getInstance().getCachedBuilder().getImsi();
        String lac = MidletApp.getInstance().getCachedBuilder().getLac();
        String cellId = MidletApp.getInstance().getCachedBuilder().getCellId();
        String homeMnc = MidletApp.getInstance().getCachedBuilder().getHomeMnc();
        String homeMcc = MidletApp.getInstance().getCachedBuilder().getHomeMcc();
        String currentMnc = MidletApp.getInstance().getCachedBuilder().getCurrentMnc();
        String currentMcc = MidletApp.getInstance().getCachedBuilder().getCurrentMcc();
        StringBuffer info = new StringBuffer();
        // Set once any pair is written, so that "&" goes only between pairs. For example, with
        // imsi null, lac "12" and cellId "34", the text is "lac=12&cellid=34".
        int appended = 0;
        if (imsi != null) {
            info.append("imsi=" + imsi);
            appended = 1;
        }
        if (lac != null) {
            if (appended != 0) {
                info.append("&");
            }
            info.append("lac=" + lac);
            appended = 1;
        }
        if (cellId != null) {
            if (appended != 0) {
                info.append("&");
            }
            info.append("cellid=" + cellId);
            appended = 1;
        }
        if (homeMnc != null) {
            if (appended != 0) {
                info.append("&");
            }
            info.append("hmnc=" + homeMnc);
            appended = 1;
        }
        if (homeMcc != null) {
            if (appended != 0) {
                info.append("&");
            }
            info.append("hmcc=" + homeMcc);
            appended = 1;
        }
        if (currentMnc != null) {
            if (appended != 0) {
                info.append("&");
            }
            info.append("cmnc=" + currentMnc);
            appended = 1;
        }
        if (currentMcc != null) {
            if (appended != 0) {
                info.append("&");
            }
            // The last pair does not set the flag, since nothing follows it.
            info.append("cmcc=" + currentMcc);
        }
        // The assembled text, which is empty when every value is null, is passed through
        // Cipher.decryptString with the registration's app id, and that result is returned.
        return Cipher.decryptString(Registration.getAppId(), info.toString());
    }

    public final String getLocaleAlias() {
        return getMessage((short) 5); 
    }

    // ---------------------------------------------------------------- device profile

    /** Soft key labels; the message table holds no number for them. */
    private static final String OPTIONS_LABEL = "Options";
    private static final String SELECT_LABEL = "Select";

    /** Key codes of the Sony Ericsson keys that have no game action. */
    private static final int KEY_LEFT_SOFT = -6;
    private static final int KEY_RIGHT_SOFT = -7;
    private static final int KEY_BACK = -11;
    /** The phones have no imageStack key: a code no key sends. */
    private static final int KEY_NONE = Integer.MIN_VALUE;

    /** Screens narrower than this use the compact layout, from this width on the large one. */
    private static final int COMPACT_WIDTH = 176;
    private static final int LARGE_WIDTH = 240;

    /** The key code of a game action on the main canvas, or the fallback without a canvas. */
    private static int keyFor(int gameAction, int fallback) {
        MainCanvas canvas = MenuScreen.getCanvas();
        if (canvas != null) {
            try {
                // A code of 0 and an IllegalArgumentException both mean the action has no key, and
                // so does a missing canvas. In each of these cases the fallback is used; for
                // example, getKeyUp gives -1 when there is no canvas.
                int code = canvas.getKeyCode(gameAction);
                if (code != 0) {
                    return code;
                }
            } catch (IllegalArgumentException e) {
                // no key for this action
            }
        }
        return fallback;
    }

    public final int getKeyUp() {
        return keyFor(javax.microedition.lcdui.Canvas.UP, -1);
    }

    public final int getKeyDown() {
        return keyFor(javax.microedition.lcdui.Canvas.DOWN, -2);
    }

    public final int getKeyLeft() {
        return keyFor(javax.microedition.lcdui.Canvas.LEFT, -3);
    }

    public final int getKeyRight() {
        return keyFor(javax.microedition.lcdui.Canvas.RIGHT, -4);
    }

    public final int getKeyFire() {
        return keyFor(javax.microedition.lcdui.Canvas.FIRE, -5);
    }

    public final int getKeyLeftSoft() {
        return KEY_LEFT_SOFT;
    }

    public final int getKeyRightSoft() {
        return KEY_RIGHT_SOFT;
    }

    public final int getKeyBack() {
        return KEY_BACK;
    }

    public final int getKeyMenu() {
        return KEY_NONE;
    }

    /** No game keys: on the phones they are keypad digits, which type text (MultiTapKeypad). */
    public final int getKeyGameA() {
        return KEY_NONE;
    }

    public final int getKeyGameB() {
        return KEY_NONE;
    }

    public final int getKeyGameC() {
        return KEY_NONE;
    }

    public final int getKeyGameD() {
        return KEY_NONE;
    }

    public final boolean isLargeDisplay() {
        // Both layout checks compare layout value 0. A value of 240 or more counts as large and a
        // value under 176 as compact, so 208 is neither large nor compact.
        return Resources.getLayoutValue(0) >= LARGE_WIDTH;
    }

    public final boolean isCenteredLayout() {
        return isLargeDisplay();
    }

    public final boolean usesCenteredLayout() {
        return isLargeDisplay();
    }

    public final boolean isWideLayout() {
        return isLargeDisplay();
    }

    public final boolean isWideScreen() {
        return MainCanvas.landscape == 1;
    }

    public final boolean isWideDisplay() {
        return isWideScreen();
    }

    public final boolean isLandscape() {
        return isWideScreen();
    }

    public final boolean isCompactMode() {
        return Resources.getLayoutValue(0) < COMPACT_WIDTH;
    }

    public final boolean isCompactLayout() {
        return isCompactMode();
    }

    public final boolean isFullscreen() {
        return MainCanvas.isFullScreen();
    }

    public final boolean isFullScreen() {
        return isFullscreen();
    }

    public final boolean isRightToLeft() {
        // Uses message 170 and matches the language prefix after lowercasing. For example, "HE-il"
        // becomes "he-il" and gives true; a null locale gives false.
        String lang = getLocale();
        if (lang == null) {
            return false;
        }
        lang = lang.toLowerCase();
        return lang.startsWith("ar") || lang.startsWith("he") || lang.startsWith("iw")
                || lang.startsWith("fa") || lang.startsWith("ur");
    }

    public final boolean isDisplayHidden() {
        // The same test as isCompactMode; isSupported just below returns its negation.
        return isCompactMode();
    }

    public final boolean isSupported() {
        return !isCompactMode();
    }

    public final boolean wrapAllowed() {
        return true;
    }

    public final boolean isTabWrapEnabled() {
        return true;
    }

    public final int getDisabledColor() {
        // Returns the same number as getMaxSize, including its default when property 73 is absent.
        return getMaxSize();
    }

    public final String getOptionsLabel() {
        return OPTIONS_LABEL;
    }

    public final String getSelectLabel() {
        return SELECT_LABEL;
    }

    public final int getDefaultSpacing() {
        return Resources.getLayoutValue(6);
    }

    public final ImageStack getScrollIndicator() {
        return getProfile();
    }

    // The names SettingsSource gives the device settings above.

    public final int getDepth() {
        return getIntSetting10();
    }

    public final int getPixelFormat() {
        return getIntSetting11();
    }

    public final int getScreenFlags() {
        return getIntSetting12();
    }

    public final int getSoftKeyCount() {
        return getIntSetting13();
    }

    public final int getDensity() {
        return getIntSetting14();
    }

    public final int getFontSize() {
        return getIntSetting75();
    }

    public final int getLineHeight() {
        return getIntSetting77();
    }

    public final int getPadding() {
        return getIntSetting76();
    }

    public final int getMaxItems() {
        return getIntSetting98();
    }

    /** @return the number of colours the display shows */
    public final int getColorCount() {
        return MidletApp.getInstance().getDisplay().numColors();
    }

    /** @return the number of colours the display shows */
    public final int getColors() {
        return getColorCount();
    }

    /** @return true if the display shows colours */
    public final boolean isColor() {
        return MidletApp.getInstance().getDisplay().isColor();
    }

    /** @return the id of the phone's time zone */
    public final String getTimeZone() {
        return java.util.TimeZone.getDefault().getID();
    }

    /** @return the platform the phone reports (microedition.platform) */
    public final String getPlatform() {
        return System.getProperty("microedition.platform");
    }

    /** @return the phone model: the platform name up to its version */
    public final String getDeviceModel() {
        // Keeps the text before the first slash, so "ABC123/R1" gives "ABC123". A platform without
        // a slash is returned whole, and a null platform gives null.
        String platform = getPlatform();
        int slash = platform == null ? -1 : platform.indexOf('/');
        return slash == -1 ? platform : platform.substring(0, slash);
    }

    /** @return true if the canvas gets pointer events */
    public final boolean isTouchEnabled() {
        MainCanvas canvas = MidletApp.getInstance().getCommands();
        // A missing canvas counts as no touch input.
        return canvas != null && canvas.hasPointerEvents();
    }

    /** @return true if the phone has a key map of its own (a full keyboard) */
    public final boolean isKeyboard() {
        // getKeyMap builds the MultiTapKeypad if none exists, so this check also creates the key
        // map.
        Hashtable keys = getKeyMap();
        return keys != null && !keys.isEmpty();
    }

    /** @return true when less than a tenth of the heap is free */
    public final boolean isLowMemory() {
        Runtime runtime = Runtime.getRuntime();
        // Compares against a tenth of the current heap size. With a total of 2,000,000 bytes the
        // limit is 200,000, so 150,000 bytes free gives true.
        return runtime.freeMemory() < runtime.totalMemory() / 10;
    }

    public final boolean isSoundOn() {
        return isSoundEnabled();
    }

    /** @return true on a Sony Ericsson Java platform, which runs the program in the background */
    public final boolean isMultitasking() {
        // Only checks that the property exists; its value is ignored.
        return System.getProperty("com.sonyericsson.java.platform") != null;
    }

    /** Called when the screen turns: shows or hides the landscape notice. */
    public final void refresh() {
        refreshInfoAlert();
    }
   
}
