package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The application core, base of the concrete application controller: holds the MIDlet, its
 * display and configuration, the main canvas, the task queues, the logs and the stores, runs the
 * life cycle, handles the commands of the screens and the failures of the tasks, and calls the
 * hooks the concrete application overrides.
 */
public abstract class MidletApp implements Handler, Observer {

    private static MidletApp instance;

    private final MIDlet midlet;
    private final Display display;
    private final MessageParser parser;
    private final AppSettings config;
    private SettingsSource settings;
    private SystemProps cachedBuilder;

    private MainCanvas commands;
    private TaskScheduler taskQueue;
    private TaskScheduler remoteQueue;
    private EventLog ioQueue;
    private EventLog bgQueue;
    private SyncJob loaderChain;

    private final ResourceManager registry;
    private UserData dataStore;
    private TierState tierState;
    private Request prefsStore;
    private SystemInfo settingsStore;
    private MstpRequest licenseCached;
    private ItemList5 resourceLoader;
    private KeyStore keyStore;
    private StringCache stringCache;

    private ServerConfig userFolder;
    private ServerConfig dataFolder;
    private ServerConfig imagesFolder;
    private ServerConfig iconsFolder;
    private ServerConfig musicFolder;

    private Folder currentScreen;
    private FormItem currentTask;
    private NoticeBar ticker;

    private String sessionToken;
    private final long createdAt = System.currentTimeMillis();
    private long startTime;
    private boolean started = false;
    private boolean needsRedirect = false;

    /**
     * Creates the core: makes it the instance, then the record parser, the configuration and the
     * system properties reader; the queues, screens and stores come with {@link #restart()}.
     *
     * @param midlet the MIDlet
     */
    protected MidletApp(MIDlet midlet) {
        instance = this;
        this.midlet = midlet;
        this.display = Display.getDisplay(midlet);
        this.registry = new ResourceManager();
        this.parser = createParser();
        SyncRecord.setDefaultRecordStore(parser);
        this.config = createConfig(midlet);
        config.loadLanguages();
        // the overrides kept in "139" are read again: while the configuration was made, the key of their store was not there
        config.setProperties(config.readProperties());
        config.putAppInfo("client", midlet);
        this.settings = createSettings();
        this.cachedBuilder = createBuilder();
        HttpTransfer.setNetworkStatus(cachedBuilder);
        // empty until resetStores reads it; ResourceManager asks it where records are kept
        this.dataStore = new UserData();
    }

    /**
     * @return the running core
     */
    public static MidletApp getInstance() {
        return instance;
    }

    /**
     * @return true while the client holds no valid registration
     */
    public static boolean isRegistrationPending() {
        return instance == null || !instance.hasValidRegistration();
    }

    /**
     * The session parameter to add to a protected track URL.
     *
     * @return "sid=token", or null without a session
     */
    public static String buildSessionHash() {
        if (instance == null || instance.sessionToken == null) {
            return null;
        }
        String token = instance.sessionToken;
        return token.indexOf('=') == -1 ? "sid=" + token : token;
    }

    // ---------------------------------------------------------------- hooks

    /** @return the configuration of the MIDlet */
    public abstract AppSettings createConfig(MIDlet midlet);

    /** @return the parser of the records */
    public abstract MessageParser createParser();

    /** @return the device settings source */
    public abstract SettingsSource createSettings();

    /** @return the reader of the device's system properties */
    public abstract SystemProps createBuilder();

    /** Builds the screens; called once the queues and the canvas exist. */
    public abstract void initScreens();

    /** Called when the start is complete. */
    public abstract void onReady();

    /** @return the application context */
    public abstract Context getContext();

    /** @return the application name */
    public abstract String getAppName();

    /** @return the client revision number */
    public abstract int getVersion();

    /** Called when the canvas is shown. */
    public abstract void onPause();

    /** Called when the canvas is hidden. */
    public abstract void onResume();

    /**
     * Starts the session timer.
     *
     * @param millis time before the session times out
     */
    public abstract void onTimeout(long millis);

    /**
     * Maps a failure to what its error screen offers.
     *
     * @param t the failure
     * @param stringCode the code of the task that failed
     * @param location where the failure is shown
     * @return the flags of the error screen
     */
    public abstract StatusFlags findErrorMapping(Throwable t, Short stringCode, String location);

    /**
     * @param currentScreen the screen being left
     * @return the screen shown while a task runs
     */
    public abstract ProgressScreen createTransition(MenuScreen currentScreen);

    /**
     * Checks whether an action may run now.
     *
     * @param action the action
     * @return true if it may run
     */
    public abstract boolean acceptScreen(FormItem action);

    /**
     * Asks for what an action needs before it runs (the sign-in screen).
     *
     * @param agent the action to run afterwards
     */
    public abstract void scheduleScreen(FormItem agent);

    /** @return the first item of the help screen */
    public abstract FormItem getStartScreen();

    /**
     * Offers to save the current session's contact.
     *
     * @param currentSession the contact action
     */
    public abstract void saveScreen(Action currentSession);

    /**
     * Handles a task that met a foreign network.
     *
     * @param request the task
     */
    public abstract void handleTask(ScreenRequest request);

    /**
     * Handles a task that the service refused for now.
     *
     * @param request the task
     */
    public abstract void handleDelayed(ScreenRequest request);

    // ---------------------------------------------------------------- life cycle

    /**
     * Starts, or starts again after {@link #exitApp()}: makes the canvas, the queues and the
     * stores, builds the screens and reports ready.
     */
    public void restart() {
        if (commands == null) {
            commands = new MainCanvas();
            MainCanvas.setMidlet(this);
            MenuScreen.setCanvas(commands);
        }
        if (taskQueue == null || !taskQueue.isRunning()) {
            taskQueue = new TaskScheduler(Thread.NORM_PRIORITY);
            taskQueue.setContext(this);
            remoteQueue = new TaskScheduler(Thread.MIN_PRIORITY);
            remoteQueue.setContext(this);
            taskQueue.setRemote(remoteQueue);
        }
        SyncRecord.setListener(registry);
        if (!started) {
            startTime = System.currentTimeMillis();
            makeFolders();
            // started only afterwards: until then the stores may be read outside the worker thread
            initScreens();
            started = true;
        } else if (currentScreen == null) {
            resetStores();
        }
        onReady();
    }

    /**
     * Stops the queues and saves the settings; the canvas stays for a restart.
     */
    public void exitApp() {
        if (taskQueue != null) {
            taskQueue.cancel();
        }
        if (remoteQueue != null) {
            remoteQueue.cancel();
        }
        if (commands != null) {
            commands.stopThread();
        }
        config.persistState();
        config.saveSettings();
        started = false;
    }

    /**
     * Leaves the application: stops it and tells the platform it is done.
     */
    public void destroyApp() {
        exitApp();
        midlet.notifyDestroyed();
    }

    /**
     * Makes the folders, the logs and the stores, reading each store from its file.
     */
    public void resetStores() {
        makeFolders();

        // the user's data first: where the other records are kept depends on it
        dataStore = (UserData) loadStore(dataStore);
        ioQueue = (EventLog) loadStore(new EventLog(1));
        bgQueue = (EventLog) loadStore(new NumericCodeItem(1));
        settingsStore = (SystemInfo) loadStore(new SystemInfo());
        prefsStore = (Request) loadStore(new Request());
        resourceLoader = (ItemList5) loadStore(new ItemList5());
        keyStore = (KeyStore) loadStore(new KeyStore());
        // with the user's outgoing folders: friend requests and the messages and recommendations sent
        loaderChain = new SyncJob(new SyncRecord[] {dataStore, prefsStore, resourceLoader, keyStore,
            dataStore.getFriendList().getEvents(), dataStore.getProfile().getAlerts()}, 10);
        // after sending what changed, the chain loads the stores again from the server and keeps
        // them in their files, which the next resetStores reads
        RequestTask loader = new RequestTask(new SyncRecord[] {dataStore, prefsStore, resourceLoader, keyStore});
        loader.enableKeepBody(true);
        loaderChain.setNextTask(loader);
    }

    /** Makes the folders the stores are kept in (the context is read from one before the stores). */
    private void makeFolders() {
        userFolder = new ServerConfig(config.getPrivateDir(), "User/");
        dataFolder = new ServerConfig(config.getPrivateDir(), "Data/");
        imagesFolder = new ServerConfig(config.getPrivateDir(), "Images/");
        iconsFolder = new ServerConfig(config.getPrivateDir(), "Icons/");
        musicFolder = new ServerConfig(config.getMusicDir(), "");
        musicFolder.setLimitA(config.limitA);
        musicFolder.setLimitB(config.limitB);
    }

    private SyncRecord loadStore(SyncRecord record) {
        final SyncRecord store = registry.getOrCache(record);
        if (!started || taskQueue == null) {
            fetchStore(store);
        } else {
            // once started, the files are read on the local task queue (ResourceManager.openInput);
            // waitFor runs the task at once when called on that queue's thread
            taskQueue.waitFor(new BackgroundTask2() {
                public void runTask() {
                    fetchStore(store);
                }
            }, 0L);
        }
        return store;
    }

    private void fetchStore(SyncRecord store) {
        try {
            registry.fetchResource(store);
        } catch (RuntimeException e) {
            // a store that can't be read starts empty
        }
    }

    /**
     * Writes the stores back to their files and empties the folders named by the flags.
     *
     * @param flags 1 music, 2 images, 4 user, 8 data, 16 icons
     */
    public void flushStores(int flags) {
        if (settingsStore != null) {
            settingsStore.save();
        }
        if (prefsStore != null) {
            prefsStore.save();
        }
        if (dataStore != null) {
            dataStore.save();
        }
        if ((flags & 4) != 0 || (flags & 8) != 0) {
            currentScreen = null;
        }
    }

    /**
     * Drops the screens built from the stores; {@link #onPause()} builds them again.
     */
    public void clearScreen() {
        currentTask = null;
        ticker = null;
    }

    // ---------------------------------------------------------------- handling

    /**
     * Runs a command of a screen: a form item is activated for the screen it was chosen on.
     *
     * @param choice the command, null for none
     * @param screen the screen it was chosen on
     */
    public void handle(Choice choice, MenuScreen screen) {
        if (choice instanceof FormItem) {
            FormItem item = (FormItem) choice;
            if (item.getScreen() == null) {
                item.setScreen(screen);
            }
            currentTask = item;
            item.activate(screen);
            // the retry of an error screen (ErrorScreen, retry option) carries the task that failed: it runs again
            if (item instanceof ActionItem && item.getManager() != null && item.getManager().getError() != null) {
                taskQueue.submit(item.getManager());
            }
            if (item instanceof Action && item.isValidated()) {
                ((Action) item).runPending();
            }
        } else if (choice == null && screen != null) {
            commands.switchScreen(screen);
        }
    }

    /**
     * Runs a command, as {@link #handle(Choice, MenuScreen)}.
     */
    public void onAction(Choice choice, MenuScreen screen) {
        handle(choice, screen);
    }

    /**
     * Runs a command, as {@link #handle(Choice, MenuScreen)}.
     */
    public void handleRequest(Choice choice, MenuScreen screen) {
        handle(choice, screen);
    }

    /**
     * Shows the screen of a command, as {@link #handle(Choice, MenuScreen)}.
     */
    public void showScreen(Choice choice, MenuScreen screen) {
        handle(choice, screen);
    }

    /**
     * Handles a task that found the phone without service: its error screen offers to retry.
     *
     * @param request the task
     */
    public void handleBusy(RegistrationTask request) {
        reportError(request, request.getError());
    }

    /**
     * Called by a worker thread when a task fails; a cancelled task needs nothing.
     *
     * @return true if the failure needs no error screen
     */
    public boolean handleError(TaskScheduler scheduler, BackgroundTask2 task, Throwable t) {
        return task == null || task.getState() == 3;
    }

    /**
     * Shows the error screen of a failed task, as the error mapping says.
     *
     * @param task the task
     * @param t the failure
     */
    public void reportError(BackgroundTask2 task, Throwable t) {
        if (t == null) {
            return;
        }
        Short code = task == null ? null : task.getId();
        StatusFlags flags = findErrorMapping(t, code, "MAX");
        MenuScreen parent = MainCanvas.getActiveScreen();
        // the text comes from the error mapping, as for the errors a request reports
        Alert2 screen = ErrorScreen.createErrorScreen(task, null, flags, null, null, code, parent, true);
        if (screen instanceof AlertDialog && flags instanceof Bounds
                && (((Bounds) flags).isFatal() || ((Bounds) flags).isExitOnClose())) {
            // a fatal failure (xuse), or any failure while the licence is not valid, ends the program once its screen is closed
            ((AlertDialog) screen).setCallback(new AppAction(this));
        }
        if (screen != null) {
            commands.switchScreen(screen);
        }
    }

    /**
     * Shows the error screen of a failure outside a task.
     */
    public void onError(Throwable error) {
        reportError(null, error);
    }

    /**
     * Notes that the next screen shown must be reached again.
     */
    public void setNeedsRedirect(boolean needsRedirect) {
        this.needsRedirect = needsRedirect;
    }

    /**
     * Opens a URL through the platform, leaving the application if needed.
     *
     * @param url the URL
     * @param forceLaunch leave even if the platform says it can wait
     * @return the item that opens it
     */
    public PlatformRequestTask openResource(String url, boolean forceLaunch) {
        return new PlatformRequestTask(url, forceLaunch, this);
    }

    /**
     * Opens the download page of a new client, as {@link #openResource(String, boolean)}.
     */
    public PlatformRequestTask openStore(String url, boolean forceLaunch) {
        return openResource(url, forceLaunch);
    }

    /**
     * Throws the failure the licence record reports, if any.
     */
    public void verifyLicense() {
        if (settingsStore != null && settingsStore.getStatus() != 0 && settingsStore.getStatus() != 7) {
            Exception e = settingsStore.createException();
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            } else if (e != null) {
                throw new SecurityException(e.toString());
            }
        }
    }

    /**
     * Throws NotHomeNetworkException when the phone is roaming and the user has not allowed
     * downloads (refreshNetworkFlag tells whether the network may be used).
     */
    public void checkConfig() {
        Boolean usable = cachedBuilder.refreshNetworkFlag();
        if (usable != null && !usable.booleanValue()) {
            throw new NotHomeNetworkException("Not on home network.");
        }
    }

    /**
     * Reads a reply chunk meant for another resource and keeps its record.
     *
     * @param parser the chunk
     * @param pendingStages the records read so far
     */
    public void processItem(ChunkHeaderParser parser, Vector pendingStages) {
        byte[] data = parser.getData();
        if (data != null) {
            SyncRecord record = this.parser.parseRecord(data);
            // the service's configuration replaces the program's own, as AppSettings keeps it
            if (record instanceof PropertySet) {
                config.saveProperties((PropertySet) record);
            } else if (record instanceof MessageSet) {
                config.saveMessageTable((MessageSet) record);
            } else if (record instanceof ExceptionMapper) {
                config.setExceptionTable((ExceptionMapper) record);
            } else if (record != null) {
                record = registry.getOrCache(record);
                record.setOpen(true);
                pendingStages.addElement(record);
            }
        }
    }

    /**
     * @param resource a downloaded resource
     * @return the root URL it is stored under
     */
    public String resolveUrl(Resource resource) {
        return musicFolder != null ? musicFolder.getRootUrl() : config.getMusicDir();
    }

    // ---------------------------------------------------------------- state

    /** @return the MIDlet */
    public MIDlet getMidlet() {
        return midlet;
    }

    /** @return the MIDlet's display */
    public Display getDisplay() {
        return display;
    }

    /** @return the configuration */
    public AppSettings getConfig() {
        return config;
    }

    /** @return the device settings source */
    public SettingsSource getSettings() {
        return settings;
    }

    /** The image stack shown beside the menus: the device settings' (SettingsSource.getScrollIndicator). */
    public ImageStack getMenuStyle() {
        return settings.getScrollIndicator();
    }

    /** @return the record parser */
    public MessageParser getParser() {
        return parser;
    }

    /** @return the system properties reader */
    public SystemProps getCachedBuilder() {
        return cachedBuilder;
    }

    /** @return the main canvas */
    public MainCanvas getCommands() {
        return commands;
    }

    /** @return the main canvas */
    public MainCanvas getDisplayManager() {
        return commands;
    }

    /** @return this core, which handles the commands of the screens */
    public MidletApp getParentListener() {
        return this;
    }

    /** @return this core, which shows screens */
    public MidletApp getNavigator() {
        return this;
    }

    /** @return this core, which reports failures */
    public Observer getScheduler() {
        return this;
    }

    /** @return the queue of the local timer thread */
    public TaskScheduler getTaskQueue() {
        return taskQueue;
    }

    /** @return the event log sent to the server */
    public EventLog getIoQueue() {
        return ioQueue;
    }

    /** @return the event log of the tasks */
    public EventLog getMainQueue() {
        return ioQueue;
    }

    /** @return the log of the background statistics */
    public EventLog getBgQueue() {
        return bgQueue;
    }

    /** @return the record kept in the user folder beside the stores */
    public SyncRecord getSideQueue() {
        return bgQueue;
    }

    /** @return the periodic sync of the stores */
    public SyncJob getLoaderChain() {
        return loaderChain;
    }

    /** @return the local records and their files */
    public ResourceManager getRegistry() {
        return registry;
    }

    /** @return the user's service tier, for the play-time counter; null while the configuration is built */
    public TierState getTierState() {
        if (tierState == null && config != null) {
            tierState = new TierState();
        }
        return tierState;
    }

    /** @return the user's data */
    public UserData getDataStore() {
        return dataStore;
    }

    /** @return the user's preferences and account */
    public Request getPrefsStore() {
        return prefsStore;
    }

    /** @return the licence record */
    public SystemInfo getSettingsStore() {
        return settingsStore;
    }

    /** @return the link list of the service */
    public ItemList5 getResourceLoader() {
        return resourceLoader;
    }

    /** @return the link list of the service */
    public ItemList5 getKeyCache() {
        return resourceLoader;
    }

    /** @return the keys of the distributors of protected tracks */
    public ItemList4 getKeyStore() {
        return keyStore;
    }

    /** @return the strings kept across runs, read on first use */
    public synchronized StringCache getStringCache() {
        if (stringCache == null) {
            stringCache = new StringCache();
        }
        return stringCache;
    }

    /** @return the main canvas, as {@link #getCommands()} */
    public MainCanvas getExtras() {
        return commands;
    }

    /**
     * The notice shown when messages arrive in the inbox: the number of the unread ones.
     *
     * @param mails the messages that arrived
     * @return the notice, or null if all are read
     */
    public Owner createUnreadNotice(MailMessage[] mails) {
        int unread = 0;
        for (int i = 0; mails != null && i < mails.length; i++) {
            if (mails[i] != null && mails[i].getReadDate() == null) {
                unread++;
            }
        }
        if (unread == 0) {
            return null;
        }
        String text = new StringBuffer().append(config.getString((short) 321)).append(' ').append(unread).toString();
        AlertDialog notice = new AlertDialog(text, MainCanvas.getActiveScreen());
        notice.setTimeout(2500);
        return notice;
    }

    /**
     * The header every request carries.
     *
     * @param create make it if there is none
     * @return the request header
     */
    public MstpRequest getLicenseCached(boolean create) {
        if (licenseCached == null) {
            licenseCached = new MstpRequest();
        }
        return licenseCached;
    }

    /**
     * A connection to the service.
     *
     * @param create make the request header if there is none
     * @param flags the request flags
     * @return the connection
     */
    public ServerConnection getLicense(boolean create, byte flags) {
        return new ServerConnection(getLicenseCached(create), flags);
    }

    /** @return the folder of the user's records */
    public ServerConfig getUserFolder() {
        return userFolder;
    }

    /** @return the folder of the catalogue records */
    public ServerConfig getDataFolder() {
        return dataFolder;
    }

    /** @return the folder of the images */
    public ServerConfig getImagesFolder() {
        return imagesFolder;
    }

    /** @return the folder of the icons */
    public ServerConfig getIconsFolder() {
        return iconsFolder;
    }

    /** @return the folder of the music */
    public ServerConfig getMusicFolder() {
        return musicFolder;
    }

    /** @return the folder whose screen is the home screen */
    public Folder getCurrentScreen() {
        return currentScreen;
    }

    /** @param screen the folder whose screen is the home screen */
    public void setCurrentScreen(Folder screen) {
        currentScreen = screen;
    }

    /** @return the last command run */
    public FormItem getCurrentTask() {
        return currentTask;
    }

    /** @param ticker the ticker of the home screen */
    public void setTicker(NoticeBar ticker) {
        this.ticker = ticker;
    }

    /** @return the user's GUID, or null before registration */
    public Guid getCurrentUser() {
        return dataStore == null ? null : dataStore.getOwnerGuid();
    }

    /** @return the user's GUID for the licence record */
    public Guid getRegistrationUser() {
        return getCurrentUser();
    }

    /** @return true if the licence record holds a valid licence (its status maps to no failure) */
    public boolean hasValidRegistration() {
        return settingsStore != null && settingsStore.createException() == null;
    }

    /** @return true once started and the stores are read */
    public boolean isAllSet() {
        return started && dataStore != null && prefsStore != null;
    }

    /** @return true once started */
    public boolean isStarted() {
        return started;
    }

    /** @return true while the main canvas is the current displayable */
    public boolean isShowingCommands() {
        return commands != null && display.getCurrent() == commands;
    }

    /** @param token the session id the service gave */
    public void setSessionToken(String token) {
        sessionToken = token;
    }

    /** @return the session id the service gave, or null without a session */
    public String getSessionToken() {
        return sessionToken;
    }

    /** @param time when the user last acted */
    public void setStartTime(long time) {
        startTime = time;
    }

    /** @return milliseconds since the core was made */
    public long getUptime() {
        return System.currentTimeMillis() - createdAt;
    }
}
