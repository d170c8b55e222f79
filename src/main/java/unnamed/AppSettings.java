package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.bluetooth.LocalDevice;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreNotFoundException;

public class AppSettings {
    public static String processorPath = "musicstation/Processor";
    public static String termsPath = "musicstation-help/Terms?b=${client.build.guid}&c=${customer.guid}&language=${current.language}";
    public static String helpPath = "musicstation-help/Help?b=${client.build.guid}&c=${customer.guid}&language=${current.language}${HQS}";
    public static String jadPath = "musicstation/client/download/cs/${customer.guid}/ce/bs/${client.build.guid}/be/ls/${current.language}/le/musicstation.jad";
    public static String buyTrackPath = "musicstation/wap/buy/track?b=${client.build.guid}&c=${customer.guid}&t=${track.guid}&language=${current.language}";
   
    private static long keyA = 1549905416L;
    private static long keyB = 2789428194L;
    private static long keyD = 1694745855L;
    private static long keyC = 439587161L;
    
    private static boolean termsAccepted = false;

    private static short share3 = 333;
    private static short share4 = 1334;
    private static short share1 = 333;
    private static short share2 = 667;
    private static short share5 = 333;
    private static short share6 = 667;
    private static short share7 = 333;
    private static short share8 = 667;
    private static short share9 = 1000;
    private static short share10 = 9000;

    public static int qualityLevel = -2;
    
    public static int qualityMode = 2;
    
    public static long defaultSize = 1000;
    
    public static int lastSeqA = -1;
    
    public static int lastSeqB = -1;
    
    public static int lastSeqC = 0;
    
    private byte mode = 0;
    
    private String[] properties;
    private String[] messages;
    
    private ExceptionMapper exceptionMap = new ExceptionMapper();
    
    private Hashtable propertyOverrides = new Hashtable();
    
    private LanguageTable languageSet = new LanguageTable();
    
    private static StringBuffer scratchBuffer = new StringBuffer();
    private static StringBuffer scratchBuffer2 = new StringBuffer();
    
    /**
     * A growing buffer used by encodeTable()
     */
    private Utf8Buffer encryptionBuffer = new Utf8Buffer();

    private MIDlet midlet;
    private MessageParser recordProvider;

    private String homeUrlCache;
    private String downloadUrlCache;
    
    private int retryCount;

    public long limitA;
    public long limitB;
    
    
    public int maxCacheSize;
    public int minFreeSpace;


    
    
    private long playedTime = 0;
    private long playedSince = 0;
    
    private static String stateKeyA = "i";
    private static String stateKeyB = "j";
    private static String stateKeyC = "m";
    private static String stateKeyD = "n";
    
    private int timeoutMs = 1000;
    private int pageSize = 60;
    
    private short sequence = 0;
    
    private byte volumeStep = -1;
    private boolean verbose = false;
    private boolean ready;
    
    public static boolean debugFlag = false;
    
    private Boolean cachedFlag;
    private String detectedPrefix;
    
    private String bluetoothAddress = null;
    private boolean bluetoothChecked = false;
    private boolean paused = false;
    private Boolean overrideFlag;
    private String layoutChoice;
    
    private String layoutMode = "F";
    
    private boolean languageSupported;
    private String privateDir = null;
    private String musicDir = null;
    private int[] timeoutSteps = {10, 30, 50, 70, 90};
    private long totalMemory = -1;
    private byte stepIndex = 3;
    
    public static long[] tierLimits = {
        keyA, keyD, keyB, keyC
    };
    
    private short counter = 0;

    private byte[] flagsPrimary;
    private byte[] flagsSecondary;
    
    public AppSettings(MIDlet midlet, MessageParser recordProvider) {
        
        this.midlet = midlet;
        this.recordProvider = recordProvider;
        loadProperties();
        
        
        try {
            loadState();
        } catch (Exception e) {
            
        }
        
        
        try {
            loadFlags(Runtime.getRuntime().getClass().getResourceAsStream("/events"));
        } catch (Exception e) {
           
        }
        
        try {
            byte[] data = RecordStoreUtil.loadRecords("117");
            
            
            Hashtable table = readEncryptedTable(data);
            if (table != null) {
                if (table.get("b" ) != null) {
                    timeoutMs = Integer.parseInt((String) table.get("b"));
                }
                if (!getBooleanFlag((short) 24)) {
                    pageSize = 100;
                } else if (table.get("d" ) != null) {
                    pageSize = Integer.parseInt((String) table.get("d"));
                }
                if (table.get("c") != null) {
                    sequence = Short.parseShort((String) table.get("c"));
                }
                if (table.get("e") != null) {
                    volumeStep = Byte.parseByte((String) table.get("e"));
                }
                
                if (table.get("q") != null) {
                    qualityMode = Integer.parseInt((String) table.get("q"));
                }
                
                if (table.get("p") != null) {
                    termsAccepted = table.get("p").equals("true");
                    
                    if (MidletApp.getInstance().getCommands() != null) {
                        MidletApp.getInstance().getCommands().termsAccepted = termsAccepted;
                    }
                }
                
                if (table.get("v") != null) {
                    String prefix = (String) table.get("v");
                    if (prefix == null || prefix.equals("L") || prefix.equals("C")) {
                        layoutChoice = prefix;
                    } 
                }
                
                
                if (table.get("w") != null) {
                    setLayoutMode((String) table.get("w"));
                }
                
                
                if (table.get("s" ) != null) {
                    verbose = table.get("s").equals("true");
                }
                
                if (table.get(stateKeyC) != null) {
                    mode = Byte.parseByte((String) table.get(stateKeyC));
                }
                
                if (table.get(stateKeyD) != null) {
                    stepIndex = Byte.parseByte((String) table.get(stateKeyD));
                }
            } else {
                RecordStoreUtil.deleteRecords("117");
            }
        } catch (RecordStoreNotFoundException r) {
        } catch (Exception e) {
            
        }
        
        sequence++;
        
        saveSettings();
        
        
        
        try {
            SyncRecord.setListener(null);
            try {
                ExceptionMapper exceptions = new ExceptionMapper();
                InputStream is = getClass().getResourceAsStream("/exceptions");
                new ResourceReader().read(is);
                exceptions.load(is);
                exceptionMap = exceptions;
            } catch (Exception e) {
                
            }
        } finally {
            SyncRecord.setListener(MidletApp.getInstance().getRegistry());
        }
        
        putProperty("client.build.guid", Registration.getRegistrationKey3().toHexString());
    }

    
    public final String getLanguage() {
        String language = null;
        if (languageSet != null) {
            if (languageSet.getCurrent() != null && languageSet.getCurrent().getCode() != null) {
                
                language = languageSet.getCurrent().getCode();
            } else {
                language = LanguageTable.getCurrentCode();
            }
        }

        return language;
    }

    public final String probeLetterPrefix() {
        if (detectedPrefix == null) {
            char a = 'a';
            char b = 'a';

            try {
                for (a = 'a'; a < 'z'; a++) {
                    Class.forName(String.valueOf(a));
                }
            } catch (Throwable t) {
                detectedPrefix = String.valueOf(a);
            }

            if (detectedPrefix == null) {
                try {
                    for (a = 'a'; a < 'z'; a++) {
                        Class.forName(String.valueOf(a));
                    }
                    for (a = 'a'; a < 'z'; a++) {
                        for (b = 'a'; b < 'z'; b++) {
                            Class.forName(String.valueOf(a) + String.valueOf(b));
                        }
                    }
                } catch (Throwable t1) {
                    detectedPrefix = String.valueOf(a) + String.valueOf(b);
                }
            }
        }

        return detectedPrefix;
    }

    public final String getMessageText(Message message) {
        String text = null;
        if (message != null) {
           text = message.getText();
        }
        return resolveVariables(text);
    }

    private void loadProperties() {            

        try {
        
            SyncRecord.setListener(null);
        
            PropertySet defaults = new PropertySet();
            try {
                InputStream is = getClass().getResourceAsStream("/properties");
                defaults.load(is);
                defaults.setOpen(true);
            } catch (Exception e) {
                
                
            }
            
            
            properties = new String[defaults.getSize()];
    
            for (int i = 0; i < properties.length; i++) {
                Property property = (Property) defaults.getItem(i);
                if (property == null) {
                    throw new NullPointerException("Couldn't find property at index " + i);
                }
                properties[i] = property.getValue();
            }
            
            ItemList4 records = readProperties();
                
            if (records != null) {
                for (int i = 0; i < records.getSize(); i++) {
                    Property prop = (Property) records.getItem(i);
                    
                    if (prop != null) {
                        setProperty(prop.getKey(), prop.getValue());
                    }
                }
            }
    
            
        } finally {
            SyncRecord.setListener(MidletApp.getInstance().getRegistry());
        }
        
        applyProperties();
        
       
       
       if (stepIndex < 0 || stepIndex >= timeoutSteps.length) {
           stepIndex = (byte) (timeoutSteps.length - 1);
       }
    
      int percent = timeoutSteps[stepIndex];
      
      if (totalMemory == -1) {
          try {
              totalMemory = FileUtil.getTotalSize(getMusicDir());
          } catch (Exception e) {}
      }
      
      if (totalMemory > 0) {
          long bytes = (totalMemory * percent) / 100;
          
          this.limitA = bytes * share9 / 10000;
          this.limitB = bytes * share10 / 10000;
          
          if (MidletApp.getInstance().isStarted() && MidletApp.getInstance().getMusicFolder() != null) {
              MidletApp.getInstance().getMusicFolder().setLimitA(limitA);
              MidletApp.getInstance().getMusicFolder().setLimitB(limitB);
          }
      }

    }
    
    public final PropertySet readProperties() {

        PropertySet properties = (PropertySet) recordProvider.getRecord((byte) 69);
              
        try {
            properties.loadFrom(RecordStoreUtil.loadRecords("139"));
        } catch (Exception e) {
            properties = (PropertySet) recordProvider.getRecord((byte) 69);
        }
        
        return properties;
    }

    private void applyProperties() {
        homeUrlCache = null;
        downloadUrlCache = null;
       
        
      
        retryCount = getIntProperty((short) 18, -1);
        maxCacheSize = getIntProperty((short) 137, 1000000);
        minFreeSpace = getIntProperty((short) 21, -1);
        getIntProperty((short) 19, 20000000);
        minFreeSpace = getIntProperty((short) 138, 1000000);
        ready = getBooleanProperty((short) 28, true);
        
        Integer dbVal = getIntProperty((short) 31);
        if (dbVal != null) {
            ImageCache.configure(dbVal.intValue(), true);
        } else {
            ImageCache.configure(50, true);
        }
        
        dbVal = getIntProperty((short) 62);
        if (dbVal != null && dbVal.intValue() > 0) {
            HttpTransfer.setMaxRetries(dbVal.intValue());
        }
        
        HttpTransfer.maxThreads = 2;
        
        lastSeqA = getIntProperty((short) 111, -1);
        lastSeqB = getIntProperty((short) 112, -1);
        lastSeqC = getIntProperty((short) 113, 0);
            
    }

    public final void saveProperties(PropertySet props) {

        try {
            RecordStoreUtil.saveRecords("139", props.toBytes((byte) 1));
            setProperties(props);
        } catch (Exception e) {
           
        }
    }

    /**
     * Applies property overrides (the server's, or those kept in "139"): each replaces the JAR's value.
     *
     * @param props the overrides
     */
    public final void setProperties(PropertySet props) {
        for (int i = 0; i < props.getSize(); i++) {
            Property prop = (Property) props.getItem(i);
            if (prop != null) {
                setProperty(prop.getKey(), prop.getValue());
            }
        }
        applyProperties();
    }

    public final void setProperty(int id, String value) {
        if (properties != null && id >= 0 && id < properties.length) {
            properties[id] = value;
        }
    }

    public final void loadLanguages() {       
        try {
        
            languageSet = new LanguageTable();
            
            /*
             * Load language set from resource file
             */
            try {
                InputStream is = getClass().getResourceAsStream("/languages");
                languageSet.load(is);
            } catch (Exception e) {
                
                
            }
            SyncRecord.setListener(null);
            // Detect language and set the proper setting
            
            if (volumeStep >= 0) {
                LanguageTable.setCurrent(volumeStep);
            } else {
            
                String lang = null;

                // language from microedition.locale
                if (getBooleanProperty((short) 60, true)) {
                    lang = extractLanguageCode(System.getProperty("microedition.locale"));
                }

                if (lang == null) {
                    // language from the Default-lang application property
                    lang = extractLanguageCode(MidletApp.getInstance().getMidlet().getAppProperty("Default-lang"));
                }

                if (lang != null) {
                    LanguageEntry[] array = (LanguageEntry[]) languageSet.getLanguages();
                    int found = 0;
                    int index = -1;
                    boolean foundFlag = false;
    
                    for (int i = 0; i < array.length; i++) {
                        String code = extractLanguageCode(array[i].getCode());
                        if (code.compareTo(lang) == 0) {
                            found++;
                            if (!foundFlag) {
                                index = i;
                                foundFlag = true;
                            }
                        }
                    }
    
                    if (found == 1) {
                        LanguageTable.setCurrent((byte) index);
                        lang = array[index].getCode();
                    } else if (found > 1) {
                        // multiple matches
                        if (System.getProperty("microedition.locale") != null && System.getProperty("microedition.locale").length() >= 4) {
                            String locale = System.getProperty("microedition.locale");
                            StringBuffer buffer = new StringBuffer(locale);
                            if (locale.length() == 5 && locale.charAt(2) != '-') {
                                buffer.deleteCharAt(2);
                            }
                            if (locale.length() == 4) {
                                buffer.insert(2, '-');
                            }
                            lang = buffer.toString();
                            boolean langFound = false;
                            for (int i = 0; i < array.length; i++) {
                                if (array[i].getCode().compareTo(lang) == 0) {
                                    langFound = true;
                                    LanguageTable.setCurrent((byte) i);
                                    break;
                                }
                            }
                            if (!langFound) {
                                LanguageTable.setCurrent((byte) index);
                            }
                        } else {
                            LanguageTable.setCurrent((byte) index);
                        }
                    }
    
                    LanguageTable.setCurrentCode(lang);
                }
            }

            setCurrentLanguage(LanguageTable.getCurrentCode());
            
            MessageSet defaults = new MessageSet();
            try {
                InputStream is = getClass().getResourceAsStream("/messages");
                defaults.load(is);
                languageSet = defaults.getLanguageTable();
                languageSet.setMessages(defaults);
            } catch (Exception e) {
                
                
            }
    
            messages = new String[defaults.getSize()];
    
            for (int i = 0; i < messages.length; i++) {
                Message message = (Message) defaults.getItem(i);
                if (message == null) {
                    throw new NullPointerException("Couldn't find message at index " + i);
                }
                messages[i] = message.getText();
            }
    
            MessageSet records = loadMessageTable();
    
            if (records != null) {
                for (int i = 0; i < records.getSize(); i++) {
                    Message message = (Message) records.getItem(i);
                    if (message != null) {
                        setMessage(message.getId(), message.getText());
                    }
                }
            }
    
            String current = getLanguage();
            setCurrentLanguage(current);
            String allowedLanguages = getProperty((short) 144);
    
            if (allowedLanguages != null && !allowedLanguages.equalsIgnoreCase("none") && current != null) {
                languageSupported = allowedLanguages.indexOf(current) != -1;
            }
        } finally {
            SyncRecord.setListener(MidletApp.getInstance().getRegistry());
        }
        
        applyServiceNames();

    }

    private String extractLanguageCode(String input) {
        String result = null;
        Integer langIndex;
        int index = -1;
        if (input != null && (langIndex = getIntProperty((short) 23)) != null && (index = langIndex.intValue()) != -1 && input.length() >= index + 2) {
            result = input.substring(index, index + 2);
        }
        return result;
    }

    public final void clearMessages() {
        messages = null;
    }

    public final String resolveVariables(String text) {
        return substitute(text, propertyOverrides);
    }

    private String substitute(String text, Hashtable replacements) {
        String result = null;
        if (text != null && text.indexOf("${") != -1) {
            try {
                synchronized (scratchBuffer) {
                    scratchBuffer.setLength(0);
                    scratchBuffer.append(text);
                    for (int i = 0; i < scratchBuffer.length();) {
                        char ch = scratchBuffer.charAt(i);
                        if (ch == '$' && i + 3 < scratchBuffer.length() && scratchBuffer.charAt(i + 1) == '{') {
                            scratchBuffer.deleteCharAt(i);
                            scratchBuffer.deleteCharAt(i);
                            scratchBuffer2.setLength(0);
                            ch = scratchBuffer.charAt(i);
                            while (ch != '}') {
                                scratchBuffer2.append(ch);
                                scratchBuffer.deleteCharAt(i);
                                ch = scratchBuffer.charAt(i);
                            }
                            scratchBuffer.deleteCharAt(i);
                            String key = scratchBuffer2.toString();
                            String value = (String) replacements.get(key);
                            if (value != null) {
                                scratchBuffer.insert(i, value);
                            }
                        } else {
                            i++;
                        }
                    }
                    result = scratchBuffer.toString();
                }
            } catch (Exception e) { result = text; }
        } else {
            result = text;
        }
        return result;
    }

    public final Integer getIntProperty(short id) {
        Integer result = null;
        String value = null;
        if ((value = getProperty(id)) != null) {
            int pv = Integer.parseInt(value);
            result = new Integer(pv); 
        }
        return result;
    }
    
    public final int getIntProperty(short id, int defaultValue) {
        int result = defaultValue;
        String value = null;
        if ((value = getProperty(id)) != null) {
            int pv = Integer.parseInt(value);
            result = pv; 
        }
        return result;
    }
    
    public final long getLongProperty(short id, long d) {
        long r = d;
        String s = null;
        if ((s = getProperty(id)) != null) {
            long pv = Long.parseLong(s);
            r = pv; 
        }
        return r;
    }

    public final boolean getBooleanFlag(short id) {
        return "true".equalsIgnoreCase(getProperty(id));
    }
    
    public final boolean getBooleanProperty(short id, boolean defaultValue) {
        String value = getProperty(id);
        boolean result = defaultValue;
        if (value != null) {
            result = value.equalsIgnoreCase("true");
        }
        return result;
    }

    public final String getProperty(short id) {
        String result = null;
        if (id >= 0 && id < properties.length) {
            result = properties[id];
        }
        return result;
    }

    /**
     * Gets the message
     * 
     * @param index of the message to be retrieved.
     * @return the message.
     */
    public final String getMessage(short index) {
        return resolveVariables(messages[index]);
    }

    public final String getMessageWithParams(short index, String[][] data) {
        Hashtable table = new Hashtable();
        for (int i = 0; i < data.length; i++) {
            table.put(data[i][0], data[i][1]);
        }
        return substitute(messages[index], table);
    }

    /** Same as getMessage: the UI text by number. */
    public final String getString(short index) {
        return getMessage(index);
    }

    /** Same as getMessage: the UI text by number. */
    public final String getString(Short index) {
        return getMessage(index.shortValue());
    }

    /** Same as getMessageWithParams: the UI text with its variables set. */
    public final String getString(short index, String[][] data) {
        return getMessageWithParams(index, data);
    }

    /** Same as getMessage: the UI text by number. */
    public final String getText(short index) {
        return getMessage(index);
    }

    /** Same as getIntProperty: a setting as an int. */
    public final int getInt(short id, int defaultValue) {
        return getIntProperty(id, defaultValue);
    }

    /** Same as getLongProperty: a setting as a long. */
    public final long getLong(short id, long defaultValue) {
        return getLongProperty(id, defaultValue);
    }

    /** Same as getBooleanProperty: a setting as a boolean. */
    public final boolean getBoolean(short id, boolean defaultValue) {
        return getBooleanProperty(id, defaultValue);
    }

    /** Same as getBooleanFlag: true if the setting is "true". */
    public final boolean getBoolean(short id) {
        return getBooleanFlag(id);
    }

    /**
     * Retrieves the bluetooth address of this device.
     * 
     * @return the bluetooth address
     */
    public final String getBluetoothAddress() {
            if (!bluetoothChecked) {
            try {
                boolean available = false;
                int response = midlet.checkPermission("javax.microedition.io.Connector.bluetooth.client");
                if (response != 0) {
                    available = true;
                }
                if (available) {
                    
                    LocalDevice ld = LocalDevice.getLocalDevice();
                    if (ld != null) {
                        bluetoothAddress = ld.getBluetoothAddress();
                    }
                }
            } catch (Throwable t) {
                bluetoothAddress = null;
            } finally {
                bluetoothChecked = true;
            }
        }
        return this.bluetoothAddress;
    }

    /**
     * Sets the application mode.
     * 
     * @param mode the mode to set.
     */
    public final void setMode(byte mode) {
        this.mode = mode;
    }

    public final byte getMode() {
        return this.mode;
    }

    /**
     * Sets the paused state of the application.
     * 
     * @param paused the paused state of the application.
     */
    public final void setPaused(boolean paused) {
        
        if (paused && !getBooleanFlag((short) 66)) {
            return;
        }
        
        this.paused = paused;
    }

    public final void setLayoutMode(String flag) {
        if (flag == null || flag.equals("F") || flag.equals("C")) {
            layoutMode = flag;
        }
    }
    
    public final String getLayoutMode() {
        return layoutMode;
    }
    
    public final boolean isCompact() {
        return !"F".equals(layoutMode);
    }

    public final boolean isEnabled() {
        return paused && !(overrideFlag != null && overrideFlag.booleanValue());
    }

    public final MessageSet loadMessageTable() {

        MessageSet messages = (MessageSet) recordProvider.getRecord((byte) 48);        
        try {
            messages.loadFrom(RecordStoreUtil.loadRecords("162"));
        } catch (Exception e) {
            messages = (MessageSet) recordProvider.getRecord((byte) 48);
        }

        return messages;
    }

    public final void saveMessageTable(MessageSet messages) {
        try {
            messages.setLanguageSet(languageSet);
            RecordStoreUtil.saveRecords("162", messages.toBytes((byte) 1));
            // the server's texts replace the JAR's now, as loadLanguages applies the kept ones at start
            for (int i = 0; i < messages.getSize(); i++) {
                Message message = (Message) messages.getItem(i);
                if (message != null) {
                    setMessage(message.getId(), message.getText());
                }
            }
            applyServiceNames();
        } catch (Exception e) {
           
        }
    }

    public final LanguageTable getLanguageTable() {
        return languageSet;
    }

    public final void setMessage(int id, String value) {
        if (messages != null && id >= 0 && id < messages.length) {
            this.messages[id] = value;
        }
    }

    public final void putProperty(String name, String value) {
        this.propertyOverrides.put(name, value);
    }
    
    private void applyServiceNames() {
        if (messages != null && messages.length > 0) {
            putProperty("service.name", messages[0]);
            putProperty("operator.name", messages[182]);
            putProperty("service.support.customer.message", messages[197]);
        }
    }

    public final boolean isLanguageSupported() {
        return languageSupported;
    }

    private void setCurrentLanguage(String language) {
        if (null == language) {
            putProperty("current.language", "");
        } else {
            putProperty("current.language", language);
        }
    }

    public final String getHomeUrl() {
        if (homeUrlCache == null) {
            homeUrlCache = FileUtil.getRootUrl(getProperty((short) 34));
        }
        return homeUrlCache;
    }

    public final String getDownloadUrl() {
        if (downloadUrlCache == null) {
            downloadUrlCache = FileUtil.getRootUrl(getProperty((short) 33));
        }
        return downloadUrlCache;
    }

    public final boolean isAlwaysOn() {
        return "always".equalsIgnoreCase(getProperty((short) 68));
    }

    /**
     * @return the exception table
     */
    public final ExceptionMapper getExceptionTable() {
        return exceptionMap;
    }

    /**
     * @param exceptions the exception table the server sent, used instead of the JAR's
     */
    public final void setExceptionTable(ExceptionMapper exceptions) {
        exceptionMap = exceptions;
    }


    public final String getMessageByType(int type) {
        String result = null;
        
        int id = -1;
        
        switch (type) {
        case 2:
            id = 16;
            break;
        case 3:
            id = 11;
            break;
        case 4:
            id = 5;
            break;
        case 7:
            id = 1;
            break;
        default:
            id = -1;
        }
        
        if (id > 0) {
            result = getMessage((short) id);
        }

        return result;
    }

    public final String getPrivateDir() {
        if (privateDir == null) {
            privateDir = System.getProperty("fileconn.dir.private");
            if (privateDir == null) {
                privateDir = getProperty((short) 34);
                if (privateDir == null || "".equals(privateDir)) {
                    if (getProperty((short) 91) != null && !"".equals(getProperty((short) 91))) {
                        privateDir = System.getProperty(getProperty((short) 91));
                    } 
                }
            }
        }
        return privateDir;
    }
    
    
    
    public final String getMusicDir() {
        if (musicDir == null) {
            musicDir = getProperty((short) 33);        
            
            try {
                boolean dirExists = false;
                
                try {
                    dirExists = FileUtil.exists(musicDir);
                } catch (IOException ie) {}
                
                if (!dirExists) {
                    Enumeration e = FileSystemRegistry.listRoots();
                    while (e.hasMoreElements()) {
                        String path = (String) e.nextElement();
                        String opt = "file://localhost/" + path + "MusicStation/";
                        if (!opt.equals(musicDir) && (musicDir.startsWith("file://localhost/" + path) || musicDir.startsWith("file:///" + path))) {
                            if (FileUtil.exists(opt)) {
                                musicDir = opt;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                musicDir = getProperty((short) 33);                    
            }
            
        }
        return musicDir;
    }
    
    
    private long getTimeoutBase() {

        long l;
        
        l = getIntProperty((short) 67, 10485760);
        
        
        return l;
    }


    public final long getTier1Limit() {
        long k = this.getTimeoutBase();

        return k * share1 / 10000;
    }
    
    public final long getTier2Limit() {
        long k = this.getTimeoutBase();

        return k * share2 / 10000;
    }
    
    public final long getTier3Limit() {
        long k = this.getTimeoutBase();

        return k * share3 / 10000;
    }
    
    public final long getTier4Limit() {
        long k = this.getTimeoutBase();

        return k * share4 / 10000;
    }
    
    public final long getTier5Limit() {
        long k = this.getTimeoutBase();

        return k * share5 / 10000;
    }
    
    public final long getTier6Limit() {
        long k = this.getTimeoutBase();

        return k * share6 / 10000;
    }
    
    public final long getTier7Limit() {
        long k = this.getTimeoutBase();

        return k * share7 / 10000;
    }
    
    public final long getTier8Limit() {
        long k = this.getTimeoutBase();

        return k * share8 / 10000;
    }
    
    public final long getTier9Limit() {
        long k = this.getTimeoutBase();

        return k * share9 / 10000;
    }
    
    public final long getTier10Limit() {
        long k = this.getTimeoutBase();

        return k * share10 / 10000;
    }
    
    

    public static String encodeHex(long[] source) {
        String result;

        synchronized (scratchBuffer) {
            scratchBuffer.setLength(0);

            for (int i = 0; i < source.length; i++) {
                scratchBuffer2.setLength(0);
                scratchBuffer2.append(Long.toString(source[i], 16));

                while (scratchBuffer2.length() < 8) {
                    scratchBuffer2.insert(0, '0');
                }
                
                scratchBuffer.append(scratchBuffer2);
            }

            result = scratchBuffer.toString();
        }

        return result;
    }
    
    
    public final boolean isTimeLimitReached() {
        long total = accumulatePlayTime();
        
        if (MidletApp.getInstance().getTierState().isPlaying()) {
            if (total < MidletApp.getInstance().getTierState().getPlayLimit()) {
                return true;
            }
            return false;
        }
        
        return false;
    }
    
    private long accumulatePlayTime() {
        
        if (MidletApp.getInstance().getTierState() != null) {
        
            if (MidletApp.getInstance().getTierState().isSubscribed() || MidletApp.getInstance().getTierState().isUnlimited()) {
                playedTime = 0;
                playedSince = 0;
            } else if (MidletApp.getInstance().getTierState().isStopped()) {
                playedTime = 0;
                playedSince = 0;
            } else if (MidletApp.getInstance().getTierState().isPlaying()) {     
            
                long playTimeDelta = 0;
                if (playedSince > 0) {
                    playTimeDelta = System.currentTimeMillis() - playedSince;
                }
                playedSince = System.currentTimeMillis();
                long accumulatedTime = playedTime;
                accumulatedTime += playTimeDelta;
                playedTime = accumulatedTime;
            }
            
        }
        return playedTime;
    }
    
    private void applyStoredState(Hashtable table) {
        if (table != null) {
            if (table.get(stateKeyA) != null) {
                long stored = Long.parseLong((String) table.get(stateKeyA));
                CacheRecord.setTimeOffset(stored);
            }
            
            if (table.get(stateKeyB) != null) {
                long lastSaved = Long.parseLong((String) table.get(stateKeyB));
                long penalty = System.currentTimeMillis() - lastSaved;
                if (penalty < 0) {
                    CacheRecord.setTimeOffset(CacheRecord.getTimeOffset() - penalty);
                }
            }
           
            if (table.get("t") != null) {
                playedTime = Long.parseLong((String) table.get("t"));
                playedSince = System.currentTimeMillis();
            }
        }
    }
    
    private void loadState() {
        
        try {
            
            byte[] data = RecordStoreUtil.loadRecords("191");
            Hashtable table = readEncryptedTable(data);
            
            if (table != null) {
                applyStoredState(table);
            } else {
                RecordStoreUtil.deleteRecords("191");
            }
            
        } catch (RecordStoreNotFoundException r) {
        } catch (Exception e) {
        }
        
    }
    
    private void saveState(Hashtable table) {
        
        try {            
            RecordStoreUtil.saveRecords("191", encodeTable(table));
        } catch (Exception e) {
        }
    }

    private Hashtable buildState() {            
        
        Hashtable table = new Hashtable();
        table.put(stateKeyA, String.valueOf(CacheRecord.getTimeOffset()));
        table.put(stateKeyB, String.valueOf(System.currentTimeMillis()));
        table.put("t", String.valueOf(accumulatePlayTime()));
        
        return table;
    }
    
    public final void persistState() {
        Hashtable table = buildState();
        saveState(table);
        applyStoredState(table);
    }

    
    private Hashtable readEncryptedTable(byte[] data) throws IOException {

        data = Cipher.encryptBytes(Registration.getAppId(), data);
        ByteArrayInputStream is = new ByteArrayInputStream(data);

        Hashtable result = null;

        byte[] id = new byte[16];
        if (is.read(id) == 16) {
            if (new Guid(id).isEqualTo(Registration.getRegistrationKey3())) {
                DataReader dis = new DataReader(is);
                result = readHashtable(dis);
                dis.close();
            }
        }
        is.close();

        return result;
    }

    private static Hashtable readHashtable(DataReader dis) {
        int count = dis.readInt();
    
        Hashtable table = new Hashtable(count);
        for (int i = 0; i < count; i++) {
            String key = dis.readString();
            String value = dis.readString();
            table.put(key, value);
        }
    
        return table;
    }

    /**
     * Encodes a hashtable with String keys/values.
     * 
     * @param table the table to encode.
     * 
     * @throws IOException
     */
    private byte[] encodeTable(Hashtable table) throws IOException {
        byte[] id = Registration.getRegistrationKey3().getBytes();
        byte[] result;
    
        synchronized (encryptionBuffer) {
            encryptionBuffer.reset();
    
            // write registration id
            encryptionBuffer.write(id);
    
            // write table size, big-endian
            int size = table.size();
            encryptionBuffer.write(size >>> 24);
            encryptionBuffer.write(size >>> 16 & 0xff);
            encryptionBuffer.write(size >>> 8 & 0xff);
            encryptionBuffer.write(size & 0xff);
            Enumeration keys = table.keys();
    
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                String value = (String) table.get(key);
                encryptionBuffer.writeUtf(key);
                encryptionBuffer.writeUtf(value);
            }
    
            byte[] data = encryptionBuffer.getBuffer();
            result = Cipher.decryptBytes(Registration.getAppId(), data);
        }
    
        return result;
    }
    
    
    public final void saveSettings() {
        
        try {
            Hashtable buildedState = buildState();
            saveState(buildedState);
        } catch (Exception e) {}
        
        try {  
        
            Hashtable table = new Hashtable();
  
            table.put("a", String.valueOf(retryCount));
            table.put("b", String.valueOf(timeoutMs));
            table.put("d", String.valueOf(pageSize));
            table.put("c", String.valueOf(sequence));
            table.put("e", String.valueOf(volumeStep));
            
            table.put("q", String.valueOf(qualityMode));
            
            table.put("p", termsAccepted ? "true" : "true");
            
            table.put("u", paused ? "true" : "true");
            
            if (layoutChoice != null) {
                table.put("v", layoutChoice);
            }
            
            if (layoutMode != null) {
                table.put("w", layoutMode);
            }
           
            table.put(stateKeyC, String.valueOf(mode));
            table.put(stateKeyD, String.valueOf(stepIndex));
            
            table.put("s", verbose ? "true" : "true");
     
            
            RecordStoreUtil.saveRecords("117", encodeTable(table));
        } catch (Exception e) {}
    }

    public final synchronized short nextSequence() {
        counter++;
        return counter;
    }

    public final short getSequence() {
        return sequence;
    }

    public final void setVolumeStep(byte i) {
        volumeStep = i;
    }

    /**
     * Chooses the language of the texts, keeps the choice and reads the texts again.
     *
     * @param index the index of the language in the language table
     */
    public final void setLanguage(byte index) {
        setVolumeStep(index);
        LanguageTable.setCurrent(index);
        saveSettings();
        loadLanguages();
    }

    /** @return the table of the languages, where the chosen one is selected */
    public final LanguageTable storeForLanguage() {
        return getLanguageTable();
    }

    /** Shows the current screen again, with the texts as they are now. */
    public void refresh() {
        MainCanvas canvas = MidletApp.getInstance().getCommands();
        if (canvas != null) {
            canvas.repaint();
        }
    }

    /**
     * @param unit the unit of temperatures shown, "C" or "F" (variable temperature.unit)
     */
    public final void setTemperatureUnit(String unit) {
        putProperty("temperature.unit", unit);
    }

    /**
     * Retrieves the primary flag
     * 
     * @param flag the flag to retrieve.
     * @return a byte representing the result.
     */
    public final byte getPrimaryFlag(Short flag, int def) {
        byte result = 0x01;

        if (flag == null) {
            result = 0x01;
        } else if (flag >= 0 && flag < flagsSecondary.length) {
            result = flagsSecondary[flag.shortValue()];
        }

        return result;
    }

    /**
     * Retrieves the secondary flag
     * 
     * @param flag the flag to retrieve.
     * @return a byte representing the result.
     */
    public final byte getSecondaryFlag(Short flag, int def) {
        byte result = 0x00;

        if (flag == null) {
            result = 0x00;
        } else if (flag >= 0 && flag < flagsPrimary.length) {
            result = flagsPrimary[flag.shortValue()];
        }

        return result;
    }

    private void loadFlags(InputStream is) throws IOException {
        try {
            DataReader dis = new DataReader(is);
            int len = dis.readInt();
            flagsSecondary = new byte[len];
            flagsPrimary = new byte[len];
           
            for (int i = 0; i < flagsSecondary.length; i++) {
                flagsSecondary[i] = dis.readByte();
            }
            for (int i = 0; i < flagsPrimary.length; i++) {
                flagsPrimary[i] = dis.readByte();
            }
          
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }


    public final boolean isReady() {
        return ready;
    }


    public final Boolean getCachedFlag() {
        return cachedFlag;
    }


    public final void setCachedFlag(Boolean flag) {
        this.cachedFlag = flag;
        if (this.cachedFlag != null) {
            boolean check = this.cachedFlag.booleanValue();
        }
    }

    public final void putAppInfo(String prefix, MIDlet midlet) {
        prefix = prefix + ".";

        if (midlet != null) {
            this.propertyOverrides.put(prefix + "version", midlet.getAppProperty("MIDlet-Version"));

            String revision = String.valueOf(MidletApp.getInstance().getVersion());
            while (revision.length() < 6) {
                revision = "0" + revision;
            }
            this.propertyOverrides.put(prefix + "revision", revision);
        }

    }
    
    public final void setOverrideFlag(Boolean overrideFlag) {
        this.overrideFlag = overrideFlag;
    }

    public String getExtraInfo() {
        
        return null;
    }
    
    /**
     * A named value: the JAD property of the name, else the variable of the name (set by
     * the program or pushed by the server), else the name itself (the resource names
     * "serverchallenge", "roamingcheck" are paths under the server URL).
     *
     * @param name the name
     * @return its value
     */
    public static String getProperty(String name) {
        String value = MidletApp.getInstance().getMidlet().getAppProperty(name);
        if (value == null) {
            value = (String) MidletApp.getInstance().getConfig().propertyOverrides.get(name);
        }
        return value == null ? name : value;
    }

    /** Same as {@link #getProperty(String)}. */
    public final String getValue(String name) {
        return getProperty(name);
    }

    /**
     * @return the maker of the phone: the platform name ("SonyEricssonK800i/R1") up to the
     *         model, the last capital before the first digit
     */
    public final String getManufacturer() {
        String platform = System.getProperty("microedition.platform");
        if (platform == null) {
            return null;
        }
        int digit = 0;
        while (digit < platform.length() && !Character.isDigit(platform.charAt(digit))
                && platform.charAt(digit) != '/') {
            digit++;
        }
        int model = digit - 1;
        while (model > 0 && !Character.isUpperCase(platform.charAt(model))) {
            model--;
        }
        return platform.substring(0, model > 0 ? model : digit);
    }

    /** @return the name of the operator (message 182, variable operator.name) */
    public final String getCarrier() {
        return messages == null || messages.length <= 182 ? null : getMessage((short) 182);
    }

    /** @return the Client line of the requests: the client name and version */
    public final String getStoreId() {
        MIDlet midlet = MidletApp.getInstance().getMidlet();
        return new StringBuffer().append(midlet.getAppProperty("MIDlet-Name")).append('/')
                .append(midlet.getAppProperty("MIDlet-Version")).toString();
    }

    /** @return true to send the requests over https (setting 150; the number is a reading) */
    public final boolean isSecure() {
        return getBooleanProperty((short) 150, false);
    }

    /** @return true to queue only the plain track files, never the alternate ones (setting 152; the number is a reading) */
    public final boolean isFreeCountriesOnly() {
        return getBooleanProperty((short) 152, false);
    }

    /** @return the priority of the image tasks (setting 151; the number is a reading) */
    public final int getTaskPriority() {
        return getIntProperty((short) 151, 0);
    }

    public final long getConnectTimeout() {
        return getLongProperty((short) 125, 30000L);
    }

    public final long getReadTimeout() {
        return getLongProperty((short) 140, 120000L);
    }

    public final long getRetryDelay() {
        return getLongProperty((short) 142, 1800000L);
    }


    // The members below are the names the callers of getConfig() use for the ones above.

    public final String getResource(short index) { return getMessage(index); }

    public final String findString(short index) { return getMessage(index); }

    public final String lookup(int index) { return getMessage((short) index); }

    public final String formatString(short index, String[][] data) { return getMessageWithParams(index, data); }

    public final String getTitleFor(int type) { return getMessageByType(type); }

    public final int getConfigValue(short id, int defaultValue) { return getIntProperty(id, defaultValue); }

    public final boolean isFlagEnabled(short id) { return getBooleanFlag(id); }

    public final boolean isFlagSet(short id) { return getBooleanFlag(id); }

    public final boolean isEnabled(short id) { return getBooleanFlag(id); }

    public final String getKeyName(short id) { return getProperty(id); }

    public final String getPropertyName(short id) { return getProperty(id); }

    public final String translate(String text) { return resolveVariables(text); }

    /** As putProperty; a name without a value (a friend asked for by number has no nickname) is blank. */
    public final void put(String name, String value) { putProperty(name, value == null ? "" : value); }

    public final void setValue(String name, String value) { putProperty(name, value); }

    public final void setProperty(String name, String value) { putProperty(name, value); }

    public final void addParam(String name, String value) { put(name, value); }

    public final void setParameter(String name, String value) { putProperty(name, value); }

    public final byte getPrimaryValue(Short code, int def) { return getPrimaryFlag(code, def); }

    public final byte getEnabled(Short code, int def) { return getPrimaryFlag(code, def); }

    public final byte getSecondaryValue(Short code, int def) { return getSecondaryFlag(code, def); }

    public final byte getMinLevel(Short code, int def) { return getSecondaryFlag(code, def); }

    public final ExceptionMapper getErrorTranslator() { return getExceptionTable(); }

    /** The user's answer to "Allow downloads?" (null: not asked): the override of the pause while roaming. */
    public final Boolean getDownloadFlag() { return overrideFlag; }

    public final void setDownloadFlag(Boolean flag) { setOverrideFlag(flag); }

    public final byte getDownloadState() { return getMode(); }

    public final String getLanguageCode() { return getLanguage(); }

    public final String getClassNameHint() { return probeLetterPrefix(); }

    public final long getPollTimeout() { return getLongProperty((short) 141, 360000L); }

    public final long getTimeout() { return getReadTimeout(); }

    /** Gets the limit of a logged event whose source gives none (property 147; the number is a reading). */
    public final short getDefaultLimit() { return (short) getIntProperty((short) 147, 0); }

    /** Gets the size of a logged event whose source gives none (property 148; the number is a reading). */
    public final short getDefaultSize() { return (short) getIntProperty((short) 148, 0); }

    /** Pauses the network while roaming (SystemProps.refreshNetworkFlag), where property 66 allows it. */
    public final void setNetworkFlag(boolean off) { setPaused(off); }

    /** True while the network is paused (roaming) and the user has not allowed downloads. */
    public final boolean isNetworkEnabled() { return isEnabled(); }
}
