package com.branemex.sonyericsson.client.midp;

import java.io.IOException;

import javax.microedition.content.ContentHandlerServer;
import javax.microedition.content.Invocation;
import javax.microedition.content.Registry;
import javax.microedition.content.RequestListener;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.midlet.MIDlet;

import unnamed.Action;
import unnamed.Action2;
import unnamed.AlertDialog;
import unnamed.AlertScreen;
import unnamed.AppSettings;
import unnamed.Artist;
import unnamed.AutoPlayCommand;
import unnamed.Bounds;
import unnamed.Choice;
import unnamed.Codes;
import unnamed.ContactAction;
import unnamed.Context;
import unnamed.DefaultMessageParser;
import unnamed.DeferredCloseTask;
import unnamed.DownloadItem;
import unnamed.ErrorMessage;
import unnamed.FetchLinkTask;
import unnamed.FormItem;
import unnamed.Folder;
import unnamed.FriendEntry;
import unnamed.Guid;
import unnamed.HelpScreen;
import unnamed.HqsStatsRequest;
import unnamed.HttpTransfer;
import unnamed.ImageCache;
import unnamed.ImageItem;
import unnamed.ImageMenuScreen;
import unnamed.ImageSequence;
import unnamed.ImageStack;
import unnamed.ImageTile;
import unnamed.IndicatorItem;
import unnamed.InvocationTask;
import unnamed.Item;
import unnamed.ItemActionListener;
import unnamed.ItemImpl2;
import unnamed.ItemLink;
import unnamed.ItemList2;
import unnamed.ItemList3;
import unnamed.LicenseTask;
import unnamed.ListEntry;
import unnamed.ListModel;
import unnamed.MainMenu;
import unnamed.MainMenuItem;
import unnamed.MainMenuScreen;
import unnamed.MenuScreen;
import unnamed.MessageParser;
import unnamed.MidletApp;
import unnamed.NoticeBar;
import unnamed.PlaylistView;
import unnamed.PnpHelperLauncher;
import unnamed.Profile;
import unnamed.ProfileView;
import unnamed.ProgressScreen;
import unnamed.QueueRunner;
import unnamed.RefreshTask;
import unnamed.RegistrationTask;
import unnamed.Resources;
import unnamed.RoamingDialog;
import unnamed.ScreenManager;
import unnamed.ScreenRequest;
import unnamed.SearchSource;
import unnamed.SemcSystemProps;
import unnamed.SessionTimeoutTask;
import unnamed.SettingsItem;
import unnamed.SettingsSource;
import unnamed.ShowScreenTask;
import unnamed.StartupTask;
import unnamed.StateGuard;
import unnamed.StatusFlags;
import unnamed.StatusPoller;
import unnamed.SubscriptionSync;
import unnamed.SyncRequest;
import unnamed.SystemProps;
import unnamed.TextUtil;
import unnamed.Track;
import unnamed.Track2;
import unnamed.ViewTask;
import unnamed.xconn;
import unnamed.xfbdn;
import unnamed.xfsf;
import unnamed.xpfsf;
import unnamed.xuse;

public final class AppController extends MidletApp implements RequestListener {

  private Context context;

  private MidpClientConfig clientConfig;

  private MainMenuScreen mainMenuScreen;

  private SessionTimeoutTask pollTask;

  private PnpHelperLauncher helperTimer;

  private boolean helperStarted = false;

  private DownloadItem pendingRequest;

  public AppController(final MIDlet midlet) {
    super(midlet);
  }

  public void initScreens() {
    Resources.load(getConfig().isFlagSet((short) 69));
    Resources.setMode(Resources.DEFAULT_MODE);
    MenuScreen.setCanvas(getCommands());

    getCommands().setHistoryLimit(10);

    context = Context.getInstance();

    final String midletClassName = getMidlet().getClass().getName();
    try {
      Registry.getRegistry(midletClassName);
    }
    catch (IllegalArgumentException e) {
    }

    try {
      context.load();
    }
    catch (IOException ioe) {
      // Do nothing
    }

    resetStores();
    startHelperTimer(200);

    final SubscriptionSync sync = new SubscriptionSync(getSettingsStore(), getDataStore());
    sync.setBatchSize(10);

    SubscriptionSync.setExpiry(System.currentTimeMillis() + 500);

    final Folder screen = getCurrentScreen();
    SubscriptionSync.setContainer(screen.getOrCreateContainer(true));
    getTaskQueue().submit(sync);

    if (getRegistry().exists(context)) {
      getTaskQueue().submit(new ItemList2(context));
    }
    else {
      context.setPending(true);
    }

    getTaskQueue().schedule(getLoaderChain(), 60000, getConfig().getInt((short) 1, 60000));
    getTaskQueue().schedule(new RefreshTask(4), 60000, getConfig().getInt((short) 1, 60000));
    getTaskQueue().schedule(new QueueRunner(getBgQueue(), 0), 10000, getConfig().getInt((short) 1,
        60000));
    MidletApp.getInstance().getTaskQueue().schedule(
        new QueueRunner(MidletApp.getInstance().getIoQueue(), 0),
        getConfig().getLong((short) 133, 60000L),
        getConfig().getLong((short) 134, 900000L));
    final StatusPoller poller = new StatusPoller(getPrefsStore(), 4,
        getConfig().getInt((short) 1, 60000), Codes.STATUS_POLL);
    getTaskQueue().scheduleOnce(poller, 10000);

    MidletApp.getInstance().getTaskQueue().schedule(new AutoPlayCommand(),
        getConfig().getLong((short) 135, 30000L),
        getConfig().getLong((short) 136, 60000L));
  }

  public void onReady() {
    if (null != pendingRequest) {
      handle(pendingRequest.getDetails(), getCommands().getActiveScreen());
      pendingRequest = null;
    }
  }

  private RegistrationTask parseRequest(final String type, final String url) {
    RegistrationTask task = null;

    if (null != type) {
      if (type.equals("fetch:")) {
        if (Context.getInstance().isFetching()) {
          final Alert alert = new Alert(null, Context.getInstance().getBusyMessage(), null,
              AlertType.INFO);
          MidletApp.getInstance().getDisplay().setCurrent(alert);
        }
        else {
          final String fetchUrl = new StringBuffer().append("http:").append(
              url.substring("fetch:".length())).toString();
          task = new FetchLinkTask(fetchUrl);
          getDisplay().setCurrent(null);

          final String subType = HttpTransfer.getQueryParam(fetchUrl, "subtype");
          final Alert alert = new Alert(null, Context.getInstance().getFetchMessage(subType), null,
              AlertType.INFO);
          getDisplay().setCurrent(alert);
        }
      }
      else if (type.equals("pnp:")) {

        getDisplay().setCurrent(null);
        getDisplay().setCurrent(getCommands());

        // The command name is expected right after "pnp:" and two separator characters
        int length = "pnp:".length() + 2;
        if (-1 != url.indexOf("trackid") && (url.indexOf("trackid") == length)) {
          length += "trackid".length() + 1;

          if (-1 != url.indexOf("download") && (url.indexOf("download") == length)) {
            final String songGuid = HttpTransfer.getQueryParam(url, "songid");
            final String artistName = HttpTransfer.getQueryParam(url, "artist");
            final String trackName = HttpTransfer.getQueryParam(url, "track");
            final String albumName = HttpTransfer.getQueryParam(url, "album");

            final DownloadItem dlInfo = new DownloadItem(songGuid, artistName, trackName, albumName);

            task = new ShowScreenTask(dlInfo, getCommands().getActiveScreen());
          }
        }
        else {

          getDisplay().setCurrent(null);
          getDisplay().setCurrent(getCommands());

          final String guid = HttpTransfer.getQueryParam(url, "guid");
          final String title = HttpTransfer.getQueryParam(url, "title");
          final String imageGuid = HttpTransfer.getQueryParam(url, "image");

          if (-1 != url.indexOf("register") && (url.indexOf("register") == length)) {

          }
          else if (-1 != url.indexOf("artist") && (url.indexOf("artist") == length)) {
            if (guid != null) {
              final Artist artist = (Artist) getParser().getEntity((byte) 4,
                  new Guid(guid));
              final SyncRequest event = new SyncRequest(artist);

              if (null != title) {
                artist.setTitle(TextUtil.decode(title));
              }

              if (null != imageGuid) {
                artist.setImage(new Guid(imageGuid));
              }

              artist.setTracks((ListModel) getParser().getEntity((byte) 14, new Guid(guid)));

              task = new ShowScreenTask(event, getCommands().getActiveScreen());
            }
          }
          else if (-1 != url.indexOf("release") && (url.indexOf("release") == length)) {
            if (guid != null) {
              final Track release = (Track) getParser().getEntity((byte) 1,
                  new Guid(guid));

              if (null != title) {
                release.setTitle(TextUtil.decode(title));
              }

              if (null != imageGuid) {
                release.setImage(new Guid(imageGuid));
              }

              final String artistGuid = HttpTransfer.getQueryParam(url, "artistGuid");
              final String artistTitle = HttpTransfer.getQueryParam(url, "artistTitle");
              final String artistImage = HttpTransfer.getQueryParam(url, "artistImage");

              final Artist artist = (Artist) getParser().getEntity((byte) 4,
                  new Guid(artistGuid));
              if (null != artistTitle) {
                artist.setTitle(TextUtil.decode(artistTitle));
              }

              if (null != artistImage) {
                artist.setImage(new Guid(artistImage));
              }
              release.setArtist(artist);

              final Action event = (Action) SyncRequest.create(release);
              task = new ShowScreenTask(event, getCommands().getActiveScreen());
            }
          }
          else if (-1 != url.indexOf("track") && (url.indexOf("track") == length)) {
            if (guid != null) {
              final Track2 track = (Track2) getParser().getEntity((byte) 12, new Guid(guid));
              if (null != title) {
                track.setTitle(TextUtil.decode(title));
              }

              if (null != imageGuid) {
                track.setImageGuid(new Guid(imageGuid));
              }

              final String artistGuid = HttpTransfer.getQueryParam(url, "artistGuid");
              final String artistTitle = HttpTransfer.getQueryParam(url, "artistTitle");

              track.setPrimaryArtistGuid(new Guid(artistGuid));
              if (null != artistTitle) {
                track.setPrimaryArtistName(TextUtil.decode(artistTitle));
              }

              final SyncRequest event = new SyncRequest(track);
              task = new ShowScreenTask(event, getCommands().getActiveScreen());
            }
          }
          else if (-1 != url.indexOf("member") && (url.indexOf("member") == length)) {
            if (guid != null) {
              final Profile member = (Profile) getParser().getEntity((byte) 17,
                  new Guid(guid));
              if (null != title) {
                member.setTitle(TextUtil.decode(title));
              }

              if (null != imageGuid) {
                member.setImage(new Guid(imageGuid));
              }

              final ProfileView event = new ProfileView(member, (byte) 0);

              task = new ShowScreenTask(event, getCommands().getActiveScreen());
            }
          }
          else if (-1 != url.indexOf("playlist") && (url.indexOf("playlist") == length)) {
            if (guid != null) {
              final ItemImpl2 playlist = (ItemImpl2) getParser().getEntity((byte) 10,
                  new Guid(guid));
              if (null != title) {
                playlist.setTitle(TextUtil.decode(title));
              }

              if (null != imageGuid) {
                playlist.setImage(new Guid(imageGuid));
              }

              final ImageTile imageTile = new ImageTile(playlist);

              final PlaylistView event = new PlaylistView(imageTile, false);

              task = new ShowScreenTask(event, getCommands().getActiveScreen());
            }
          }
          else if (-1 != url.indexOf("getomalicense") && (url.indexOf("getomalicense") == length)) {
            final String deliveryId = HttpTransfer.getQueryParam(url, "did");
            final String contentId = HttpTransfer.getQueryParam(url, "cid");
            String query = null;

            int idx = url.indexOf("?");
            if (-1 != idx) {
              query = url.substring(idx + 1);
            }

            final LicenseTask licenseTask = new LicenseTask(getCommands().getHomeScreen(), query);
            task = new ShowScreenTask(licenseTask, getCommands().getActiveScreen());
          }
          else if (-1 != url.indexOf("starthelper") && (url.indexOf("starthelper") == length)) {
            final String wait = HttpTransfer.getQueryParam(url, "wait");
            long waitValue = 200;
            try {
              waitValue = Long.parseLong(wait);
            }
            catch (Exception e) {
              waitValue = 200;
            }

            startHelperTimer(waitValue);
            helperStarted = true;
          }
        }
      }
    }

    return task;
  }

  public void invocationRequestNotify(final ContentHandlerServer server) {
    try {
      final Invocation request = server.getRequest(false);
      final String type = request.getType();
      final String url = request.getURL();

      final RegistrationTask task = parseRequest(type, url);

      if (null != task) {
        final InvocationTask event = new InvocationTask(server, request, task);
        getTaskQueue().submit(event);
      }
      if (helperStarted) {
        server.finish(request, 5);
        helperStarted = false;
      }
    }
    catch (Exception e) {
      System.out.println(e);
    }
  }

  public AppSettings createConfig(final MIDlet midlet) {
    if (null == clientConfig) {
      clientConfig = new MidpClientConfig(midlet, getParser());
    }
    return clientConfig;
  }

  public MessageParser createParser() {
    return new DefaultMessageParser();
  }

  public Context getContext() {
    return context;
  }

  public SettingsSource createSettings() {
    return clientConfig;
  }

  public boolean acceptScreen(final FormItem action) {
    final Profile profile = getDataStore().getProfile();
    if (!profile.isOnline()) {
      action.setView(action.getView());
      action.setScreen(action.getScreen());
      final AlertDialog errorScreen = new AlertDialog(
          MidletApp.getInstance().getConfig().getString((short) 300), action.getScreen());
      MidletApp.getInstance().getCommands().show(errorScreen);
      return false;
    }
    return true;
  }

  private ImageStack getImageStack() {
    return clientConfig.getImageStack();
  }

  public MenuScreen buildFavouriteMenu(final ListEntry[] entries) {
    ImageItem last = null;
    MenuScreen child = null;
    ImageItem first = null;

    final Item imageList = (Item) ItemLink.wrap(
        Action2.wrap(MidletApp.getInstance().getCommands().getActiveScreen()), 2);
    if (entries != null) {
      for (int n = 0; n < entries.length; n++) {
        if (entries[n] instanceof FriendEntry) {
          final FriendEntry fav = (FriendEntry) entries[n];
          final byte type = fav.getType();
          if (type == 2 || type == 3 || type == 4 || type == 5 || type == 1) {
            final String description;
            final String imageDescription = fav.getImageId();
            if (null != imageDescription && imageDescription.length() > 0) {
              description = MidletApp.getInstance().getConfig().getString((short) 114);
            }
            else {
              description = MidletApp.getInstance().getConfig().getString((short) 115);
            }
            final ImageItem item = new ImageItem(description, fav, imageList);
            if (last == null) {
              first = last = item;
            }
            else {
              last.setNext(new Action2(item.getScreen()));
              last = item;
            }
          }
        }
      }

      if (null != last) {
        last.setNext(imageList);
      }
    }
    if (null != first) {
      child = first.getScreen();
    }
    return child;
  }

  public void handle(final Choice action, final MenuScreen screen) {
    super.handle(action, screen);

    if (action instanceof ViewTask) {
      if (((ViewTask) action).isComplete()) {
        getImageStack().pop();
        getImageStack().reset();
        final MenuScreen current = getCommands().getActiveScreen();
        if (current instanceof ItemList3) {
          ((ItemList3) current).setTransition((byte) 2);
        }
      }
    }
    else if (action instanceof ItemActionListener) {
      boolean isEdit = true;

      if (action instanceof Action) {
        isEdit =
            ((Action) action).isShown()
                && ((Action) action).isTopLevel();
      }

      if (isEdit) {
        final ItemActionListener fav = (ItemActionListener) action;
        if (fav.getBackground() != null) {
          getImageStack().push(fav.getBackground());
          getImageStack().reset();
        }
      }
    }
  }

  public String getAppName() {
    return AppSettings.getProperty(MidpClientConfig.NAME_KEY);
  }

  public int getVersion() {
    return MidpClientConfig.VERSION;
  }

  public SystemProps createBuilder() {
    return new SemcSystemProps();
  }

  public StatusFlags findErrorMapping(final Throwable t, final Short stringCode,
      final String location) {
    final Bounds error = new Bounds(getConfig().getErrorTranslator().translate(t, stringCode, location));

    if (location.equals("MAX")) {
      if (MidletApp.isRegistrationPending() || (null != stringCode && stringCode.equals(Codes.LOGIN))) {
        error.setExitOnClose(true);
      }

      if (t instanceof xconn) {
        error.setPrimaryAction((byte) 0);
        error.setSecondaryAction((byte) 0);
        error.setRetryable(true);
      }
    }

    if (null != stringCode) {
      if (stringCode.equals(Codes.SEARCH) || stringCode.equals(Codes.ACCOUNT) || stringCode.equals(Codes.LOGIN)
          || stringCode.equals(Codes.CATALOG) || stringCode.equals(Codes.DOWNLOAD)
          || stringCode.equals(Codes.SUBSCRIPTION) || stringCode.equals(Codes.PURCHASE)) {
        if (t instanceof xconn) {
          if (getPrefsStore().getPrimaryLabel() != null) {
            error.setPrimaryLabel(getPrefsStore().getPrimaryLabel());
          }
          if (getPrefsStore().getSecondaryLabel() != null) {
            error.setSecondaryLabel(getPrefsStore().getSecondaryLabel());
          }
        }
      }
    }

    if (t instanceof xuse) {
      error.setFatal(true);
      error.setCloseable(true);
      error.setMessage(new ErrorMessage(getConfig().getString((short) 344)));
    }
    else if (t instanceof xpfsf) {
      error.setCloseable(true);
      error.setMessage(new ErrorMessage(getConfig().getString((short) 345)));
    }
    else if (t instanceof xfsf) {
      error.setCloseable(true);
      error.setMessage(new ErrorMessage(getConfig().getString((short) 346)));
    }
    else if (t instanceof xfbdn) {
      error.setCloseable(false);
      getTaskQueue().submit(new StartupTask());
    }

    return error;
  }

  public ProgressScreen createTransition(final MenuScreen currentScreen) {
    return new ProgressScreen(MidletApp.getInstance().getConfig().getString((short) 301),
        MidletApp.getInstance().getConfig().getString((short) 302), currentScreen);
  }

  public void scheduleScreen(final FormItem agent) {
    final Folder screen = MidletApp.getInstance().getCurrentScreen();

    final SearchSource event = new SearchSource(
        screen.getOrCreateContainer(true),
        MidletApp.getInstance().getPrefsStore().getSearchHistory(), agent,
        MidletApp.getInstance().getConfig().getString((short) 408),
        MidletApp.getInstance().getConfig().getString((short) 16),
        MidletApp.getInstance().getConfig().getString((short) 304), Codes.SEARCH);

    getCommands().show(event);
  }

  public void handleDelayed(final ScreenRequest request) {
    final Action action = getCurrentScreen();

    final SubscriptionSync sync = new SubscriptionSync(getSettingsStore(), getDataStore());
    sync.setBatchSize(10);
    action.addTask(sync);
    scheduleScreen(action);
  }

  public void handleTask(final ScreenRequest request) {
    if (!request.isHandled()) {
      Action previous = (Action) Action2.wrap(getCommands().getHomeScreen());
      Action next = (Action) Action2.wrap(getCommands().getHomeScreen());
      if (request instanceof ScreenRequest && request.getItem() != null) {
        previous = (Action) request.getItem();
      }
      if (request instanceof ScreenRequest && request.getTarget() != null) {
        next = request.getTarget();
      }

      next.setRequest(request);
      final String showNetworksProperty = getMidlet().getAppProperty("Roaming-Show-Networks");
      final boolean showNetworks = (null != showNetworksProperty && showNetworksProperty.equals("true"));
      final RoamingDialog alert = new RoamingDialog(previous, next, getCommands().getHomeScreen(),
          showNetworks);
      getCommands().show(alert);
    }
  }

  public String getReferenceId() {
    return MidletApp.getInstance().getConfig().getString((short) 347);
  }

  public void resetStores() {
    if (null == getCurrentScreen()) {

      super.resetStores();

      clientConfig.initialize();

      final Folder weMainScreen = new SettingsItem();
      setCurrentScreen(weMainScreen);

      final MainMenuItem mainMenuItem = new MainMenuItem();

      final IndicatorItem lowerBar = new IndicatorItem(0);
      final ImageSequence text = new ImageSequence(
          MidletApp.getInstance().getConfig().getString((short) 299),
          Resources.getImage((short) -32753));
      final ImageMenuScreen imageMenu = new ImageMenuScreen();
      final MainMenu mainMenu = new MainMenu(getDataStore().getProfile());

      mainMenuScreen = new MainMenuScreen(Context.getInstance());

      final HqsStatsRequest homeMenu = new HqsStatsRequest();

      setTicker(new NoticeBar(null));

      ((SettingsItem) weMainScreen).getOrCreateContainer(true).setCyclic(false);
      ((SettingsItem) weMainScreen).getOrCreateContainer(true).setShowIcons(true);
      ((SettingsItem) weMainScreen).getOrCreateContainer(true).setShowLabels(false);
      ((SettingsItem) weMainScreen).getOrCreateContainer(true);
      ((SettingsItem) weMainScreen).getOrCreateContainer(true).setTransition((byte) 1);
      ((SettingsItem) weMainScreen).getOrCreateContainer(true).resetSelection();
      ((SettingsItem) weMainScreen).getOrCreateContainer(true).setSoftkeysVisible(true);
      ((SettingsItem) weMainScreen).getOrCreateContainer(true).setTitleVisible(true);

      getImageStack().push(Resources.getImage((short) -32756));
      getImageStack().reset();

      ((SettingsItem) weMainScreen).getOrCreateContainer(true).applyStyle(getMenuStyle());

      ((SettingsItem) weMainScreen).getOrCreateContainer(true).appendItem(mainMenuItem);
      ((SettingsItem) weMainScreen).getOrCreateContainer(true).appendRecord(lowerBar);
      ((SettingsItem) weMainScreen).getOrCreateContainer(true).appendRecord(text);
      ((SettingsItem) weMainScreen).getOrCreateContainer(true).appendItem(imageMenu);
      ((SettingsItem) weMainScreen).getOrCreateContainer(true).appendItem(mainMenu);
      ((SettingsItem) weMainScreen).getOrCreateContainer(true).appendItem(mainMenuScreen);
      ((SettingsItem) weMainScreen).getOrCreateContainer(true).appendItem(homeMenu);

      ((SettingsItem) weMainScreen).getOrCreateContainer(true).setAlignment((byte) 1);
      getCommands().show(((SettingsItem) weMainScreen).getOrCreateContainer(true));
    }
  }

  public void clearScreen() {
    setCurrentScreen((Folder) null);
    super.clearScreen();
    ImageCache.getInstance().clear();
    clientConfig.setImageStack((ImageStack) null);
  }

  public void onPause() {
    ScreenManager.setActive(true);
    if (pollTask != null) {
      pollTask.cancel();
      pollTask = null;
    }

    if (getCurrentScreen() == null) {
      Resources.load(getConfig().isFlagSet((short) 69));
      resetStores();
    }
  }

  public void onResume() {
    if (pollTask == null) {
      MidletApp.getInstance().onTimeout(getConfig().getPollTimeout());
    }
  }

  public void onTimeout(final long millis) {
    if (pollTask != null) {
      pollTask.cancel();
      pollTask = null;
    }

    pollTask = new SessionTimeoutTask();
    final long timeout = Math.max(millis, MidletApp.getInstance().getContext().getPollFactor()
        * getConfig().getInt((short) 141, 360000));
    getTaskQueue().scheduleOnce(pollTask, timeout);
  }

  public FormItem getStartScreen() {
    final Action next = (Action) Action2.wrap(getCommands().getHomeScreen());
    return new HelpScreen(next, null, (byte) 0);
  }

  private void startHelperTimer(final long millis) {
    if (null != helperTimer) {
      helperTimer.cancel();
    }
    helperTimer = new PnpHelperLauncher(7258032000000L);
    getTaskQueue().scheduleOnce(helperTimer, millis * 1000);
  }

  public void saveScreen(final Action action) {
    final ContactAction contact = (ContactAction) action;
    final String profileId = MidletApp.getInstance().getDataStore().getMemberId();

    AlertScreen notice = null;

    if (!getConfig().getBoolean((short) 143, true) && (null == profileId)) {
      final String noticeTitle = MidletApp.getInstance().getConfig().getString((short) 285);
      final String infoMessage = MidletApp.getInstance().getConfig().getString((short) 258);
      notice = new AlertDialog(noticeTitle, infoMessage,
          MidletApp.getInstance().getCommands().getActiveScreen());
    }
    else {
      final DeferredCloseTask event;
      final String buttonTitle = MidletApp.getInstance().getConfig().getString((short) 348);
      final Action2 button = new Action2(buttonTitle,
          MidletApp.getInstance().getCommands().getActiveScreen());

      if (profileId != null) {
        event = new DeferredCloseTask(null, button, profileId, false);
      }
      else {
        event = new DeferredCloseTask(contact, null, null, false);
      }

      final String noticeTitle = MidletApp.getInstance().getConfig().getString((short) 286);
      final String infoMessage = MidletApp.getInstance().getConfig().getString((short) 259);

      notice = new AlertDialog(noticeTitle, infoMessage, event);

      notice.addAction(button);
      notice.setModal(true);
      notice.setAutoClose(true);
      notice.setCloseText(MidletApp.getInstance().getConfig().getString((short) 349));
    }

    MidletApp.getInstance().getCommands().show(notice);
  }
}
