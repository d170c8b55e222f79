/*
 * Loads one image by relative url through the registry's cached loader, then hands it to up to
 * three receivers: an image callback, a text block's icon and a listener. When the loader returns
 * no image, the task may post a SyncTask wrapping itself to the task queue with a one second
 * delay. The server config is taken from the app's icons folder when the task is created and
 * serves both the cached load and the full url. Two tasks are equal when their urls, callbacks and
 * ranks agree.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageLoadTask extends MessageHandler {

  private String url;
  private boolean showErrors;
  private TextBlock observer;
  private Listener listener;
  private ImageCallback callback;
  private boolean cacheable = true;
  /**
   * Read once at construction; runTask passes it to the registry and builds the full url from its
   * server url and images path, and getSource returns it.
   */
  private ServerConfig config = MidletApp.getInstance().getIconsFolder();

  private ImageLoadTask(ImageCallback callback, Listener listener, String url, String message, boolean cacheable) {
    super();
    observer = null;
    showErrors = true;
    cacheable = true;
    setPriority(8);
    this.url = url;
    this.listener = listener;
    this.callback = callback;
    this.cacheable = cacheable;
    MidletApp.getInstance().getCommands();
    // Records the screen current at construction; a retry SyncTask copies it through getScreen.
    setScreen(MainCanvas.getCurrentScreen());
  }

  public ImageLoadTask(ImageCallback callback, Listener listener, String url, String message) {
    this(callback, listener, url, message, true);
  }

  public ImageLoadTask(ImageCallback callback, Listener listener, String url) {
    // Delegates with a null message and caching turned on.
    this(callback, listener, url, null);
  }

  public final void runTask() {
    Image cachedImage;
    try {
      if (url == null) {
        return;
      }
      ResourceManager registry = MidletApp.getInstance().getRegistry();
      ServerConfig config = this.config;
      // This task is passed to the loader as its last argument; a null result means no image is
      // available yet.
      if ((cachedImage = registry.loadImageCached(config, url, cacheable, this)) == null) {
        config = this.config;
        // Full url is server url, then images path, then the relative url: "S", "P/" and "a.png"
        // give "SP/a.png".
        String url = (new StringBuffer()).append(config.getServerUrl()).append(config.getImagesPath()).append(this.url).toString();
        // Not loaded yet: retry later unless the file is already there
        if (showErrors && !FileUtil.isPresent(url)) {
          // The retry task gets this task's screen so it stays tied to the same screen.
          SyncTask task;
          (task = new SyncTask(this)).setScreen(getScreen());
          MidletApp.getInstance().getTaskQueue().postDelayed(task, 1000L);
        }
      } else {
        if (callback != null) {
          callback.setImage(cachedImage);
        }
        if (observer != null) {
          observer.setIcon(cachedImage);
        }
        if (listener != null) {
          // A listener that is also an Action is first told of its own update, then every listener
          // gets event code 2 with null arguments.
          if (listener instanceof Action) {
            listener.notifyUpdated((Action)listener);
          }
          listener.onEvent(null, (byte)2, null);
          return;
        }
      }
    } catch (NotHomeNetworkException networkexception) {
      return;
    } catch (FlightModeException flightmodeexception) {

    }
  }

  public final void setCacheable(boolean cacheable) {
    this.cacheable = cacheable;
  }

  /**
   * Equal when both urls are non-null and equal, ranks match, and this task's callback is null or
   * equals the other's; a null url matches nothing, itself included. Other kinds of object fall
   * back to the superclass test.
   */
  public final boolean equals(Object message) {
    boolean result = false;
    if (message instanceof ImageLoadTask) {
      ImageLoadTask other = (ImageLoadTask)message;
      String thisUrl = url;
      String otherUrl = other.url;
      ImageCallback otherCallback = other.callback;
      if (thisUrl != null && otherUrl != null && thisUrl.equals(otherUrl) && (callback == null || callback.equals(otherCallback)) && other.getRank() == getRank()) {
        result = true;
      }
    } else {
      result = super.equals(message);
    }

    return result;
  }

  public final String getUrl() {
    return url;
  }

  /**
   * Optional text block whose icon is set once the image loads; null by default.
   */
  public final void setObserver(TextBlock textblock) {
    observer = textblock;
  }

  public final ServerConfig getSource() {
    return config;
  }
}
