/*
 * Form titled by messages 234 and 235 holding a panel with two commands, a ScreenSwitchTask
 * content view and an action item bound to the target screen. The static accessors give other
 * package classes its panel, detail view and target.
 */
package unnamed;

public final class SessionForm extends BaseScreen {

  private Panel panel;
  private ActionItem detailView;
  private Choice contentView;
  private MenuScreen target;

  public SessionForm(MenuScreen menuscreen) {
    super(MidletApp.getInstance().getConfig().getMessage((short)234), MidletApp.getInstance().getConfig().getMessage((short)235), "");
    panel = createPanel();
    // instanceof is false for null, so a null screen is stored as target but never set as screen.
    if (menuscreen instanceof MenuScreen) {
      setScreen(menuscreen);
    }
    target = menuscreen;
    detailView = new ActionItem(MidletApp.getInstance().getConfig().getMessage((short)11), MidletApp.getInstance().getConfig().getMessage((short)11), 3, 0, menuscreen);
    panel.addCommand(MidletApp.getInstance().getConfig().getMessage((short)232), null);
    panel.addCommand(MidletApp.getInstance().getConfig().getMessage((short)233), null);
    // Focus starts on the first of the two commands.
    panel.setFocusIndex(0);
    contentView = new ScreenSwitchTask(this);
    addComponent(contentView);
    addChild(detailView);
    addListener(MidletApp.getInstance().getParentListener());
  }

  /**
   * Updates the target and the detail view's source together, so they keep pointing at the same
   * screen.
   */
  public final void setTarget(MenuScreen menuscreen) {
    target = menuscreen;
    if (detailView != null) {
      detailView.source = menuscreen;
    }
    if (menuscreen instanceof MenuScreen) {
      setScreen(menuscreen);
    }
  }

  static Panel getPanel(SessionForm form) {
    return form.panel;
  }

  static ActionItem getDetailView(SessionForm form) {
    return form.detailView;
  }

  static MenuScreen getTarget(SessionForm form) {
    return form.target;
  }
}
