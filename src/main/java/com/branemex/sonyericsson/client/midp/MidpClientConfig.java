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

public final class MidpClientConfig extends AppSettings implements SettingsSource {

    private static byte[] scratchBuffer = null;
    private static final Object bufferLock = new Object();
    
    public static byte[] buildState() {
        byte[] result;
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

    public final int loadState() {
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
        if ((integer = getIntegerProperty((short) 73)) == null) {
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
    
    public static long[] keyParts = new long[]
        {com.branemex.sonyericsson.client.midp.MidpClientConfig.keyPartB, com.branemex.sonyericsson.client.midp.MidpClientConfig.keyPartA,
                com.branemex.sonyericsson.client.midp.MidpClientConfig.keyPartD, com.branemex.sonyericsson.client.midp.MidpClientConfig.keyPartC};
    public static int defaultPort = Integer.parseInt("34840");

    private Alert2 infoAlert = null;
    private MenuScreen previousScreen = null;
    
    public final void refreshInfoAlert() {
        MidletApp.getInstance().getCommands();
        if (MainCanvas.landscape == 1 && getBooleanFlag((short) 84)) {
            if (infoAlert == null) {
                infoAlert = new Alert2(null, getMessage((short) 287), null, AlertType.INFO);
                infoAlert.setTimeout(-2);
                infoAlert.setClosable(false);
                infoAlert.setScrollable(false);
            }
            MidletApp.getInstance().getCommands();
            previousScreen = MainCanvas.getCurrentScreen();
            MidletApp.getInstance().getCommands().switchScreen(infoAlert);
            
        } else {
            
            MidletApp.getInstance().getCommands();
            if (MainCanvas.landscape == 0 && infoAlert != null) {
                MidletApp.getInstance().getCommands().switchScreen(previousScreen);
            }
        }
    }

    private KeyMap dataSource;
    
    public final Hashtable getParameters() {
        if (dataSource == null) {
            initState();
        }
        return dataSource.getOptions();
    }

    public final Hashtable getHeaders() {
        if (dataSource == null) {
            initState();
        }
        return dataSource.getKeyMap();
    }

    public final Hashtable getOptions() {
        return getParameters();
    }

    public final Hashtable getKeyMap() {
        return getHeaders();
    }

    final void resetState() {
        dataSource = null;
    }

    private void initState() {
        dataSource = new MultiTapKeypad();
    }

    private static Graphics2 sessionStore;

    public final Graphics2 getDisplayConfig() {
        if (sessionStore == null) {
            sessionStore = new Graphics2();
        }
        return sessionStore;
    }

    private ImageStack menu;

    public final ImageStack getProfile() {
        if (menu == null) {
            menu = new ImageStack();
            menu.push(Resources.getImage((short) -32757));
            menu.finish();
        }
        return menu;
    }

    public final void setMainMenu(ImageStack mainMenu) {
        menu = null;
    }

    public final ImageStack getMusicFolder() {
        return getProfile();
    }

    public final void setMusicFolder(ImageStack stack) {
        setMainMenu(stack);
    }

    public final void initialize() {
        resetState();
    }

    public final String getExtraInfo() {
        String s = MidletApp.getInstance().getCachedBuilder().getImsi();
        String s1 = MidletApp.getInstance().getCachedBuilder().getLac();
        String s2 = MidletApp.getInstance().getCachedBuilder().getCellId();
        String s3 = MidletApp.getInstance().getCachedBuilder().getHomeMnc();
        String s4 = MidletApp.getInstance().getCachedBuilder().getHomeMcc();
        String s5 = MidletApp.getInstance().getCachedBuilder().getCurrentMnc();
        String s6 = MidletApp.getInstance().getCachedBuilder().getCurrentMcc();
        StringBuffer s7 = new StringBuffer();
        int i = 0;
        if (s != null) {
            s7.append("imsi=" + s);
            i = 1;
        }
        if (s1 != null) {
            if (i != 0) {
                s7.append("&");
            }
            s7.append("lac=" + s1);
            i = 1;
        }
        if (s2 != null) {
            if (i != 0) {
                s7.append("&");
            }
            s7.append("cellid=" + s2);
            i = 1;
        }
        if (s3 != null) {
            if (i != 0) {
                s7.append("&");
            }
            s7.append("hmnc=" + s3);
            i = 1;
        }
        if (s4 != null) {
            if (i != 0) {
                s7.append("&");
            }
            s7.append("hmcc=" + s4);
            i = 1;
        }
        if (s5 != null) {
            if (i != 0) {
                s7.append("&");
            }
            s7.append("cmnc=" + s5);
            i = 1;
        }
        if (s6 != null) {
            if (i != 0) {
                s7.append("&");
            }
            s7.append("cmcc=" + s6);
        }
        return Cipher.decryptString(Registration.getAppId(), s7.toString());
    }

    public final String getLocaleAlias() {
        return getMessage((short) 5); 
    }
   
}
