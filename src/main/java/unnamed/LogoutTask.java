/*
 * Action that, when activated, stamps the current time into the preferences store as date of birth
 * and last sync time, queues a SendLogoutTask carrying that store, switches to the target screen,
 * then hands the optional next item to the parent listener.
 */
package unnamed;

import java.io.IOException;
import java.util.Date;

public final class LogoutTask extends Action {

  private FormItem next;
  private MenuScreen target;

  public LogoutTask(SettingsForm settingsform, FormItem next, MenuScreen screen) {
    super();
    this.next = next;
    target = screen;
  }

  public final void onActivate() {

    MidletApp.getInstance().getPrefsStore().setDateOfBirth(new Date(CacheRecord.getTime()));
    MidletApp.getInstance().getPrefsStore().setLastSyncTime(CacheRecord.getTime());
    // A failed flush, like a failed queue add below, is ignored so the screen switch still
    // happens.
    try {
      MidletApp.getInstance().getPrefsStore().flush();
    } catch (Exception ex) {

    }
    try {
      MidletApp.getInstance().getTaskQueue().add(new SendLogoutTask(MidletApp.getInstance().getPrefsStore(), 4, Codes.LOGOUT_CODE));
    } catch (Exception exception) {

    }
    MidletApp.getInstance().getCommands().switchScreen(target);
    // With no next item only the screen switch is done.
    if (next != null) {
      MidletApp.getInstance().getParentListener().handle(next, target);
    }
  }
}
