/*
 * Action run after a download. In mode 1 it hands the result to Language; otherwise it resolves a
 * url for the result's first item and posts an M3uWriter with a one second delay when that item
 * has both a path and a name. Both paths end by switching to the return screen.
 */
package unnamed;

public final class ResponseTask extends Action {

  private DownloadRequest result;
  private MenuScreen returnScreen;
  private int mode;

  public ResponseTask(MenuScreen menuscreen, FormItem event, int responseMode, String message, int commandType, int priority) {
    super(message, commandType, priority);
    mode = 0;
    mode = responseMode;
    returnScreen = menuscreen;
  }

  public final void onActivate() {
    if (mode == 1) {
      try {
        Language.getInstance().onActivate(result);
      } catch (Exception exception) {
      }
      MidletApp.getInstance().getCommands().switchScreen(returnScreen);
      return;
    }
    try {
      Resource resource;
      // Item 0 is cast to Resource; any failure here is swallowed and the screen switch below
      // still runs.
      if ((resource = (Resource)result.getItem(0)).getPath() != null && resource.getName() != null) {
        String url = MidletApp.getInstance().resolveUrl(resource);
        M3uWriter writer = new M3uWriter(url, resource);
        MidletApp.getInstance().getTaskQueue().postDelayed(writer, 1000L);
      }
    } catch (Exception exception1) {

    }
    MidletApp.getInstance().getCommands().switchScreen(returnScreen);
  }

  /**
   * Must be called before onActivate, which reads the result in both modes.
   */
  public final void setResult(DownloadRequest downloadrequest) {
    result = downloadrequest;
  }
}
