package unnamed;

import java.io.IOException;
import java.util.Date;

public final class LogoutTask extends Action {

  private FormItem next;
  private MenuScreen screen2;

  public LogoutTask(SettingsForm settingsform, FormItem event, MenuScreen screen) {
    super();
    next = event;
    screen2 = screen;
  }

  public final void onActivate() {

    MidletApp.getInstance().getPrefsStore().setDateOfBirth(new Date(CacheRecord.getTime()));
    MidletApp.getInstance().getPrefsStore().setLastSyncTime(CacheRecord.getTime());
    try {
      MidletApp.getInstance().getPrefsStore().flush();
    } catch (Exception ex) {

    }
    try {
      SendLogoutTask sendlogouttask = new SendLogoutTask(MidletApp.getInstance().getPrefsStore(), 4, Codes.LOGOUT_CODE);
      MidletApp.getInstance().getTaskQueue().add(sendlogouttask);
    } catch (Exception exception) {

    }
    MidletApp.getInstance().getCommands().switchScreen(screen2);
    if (next != null) {
      MidletApp.getInstance().getParentListener().handle(next, screen2);
    }
  }
}
