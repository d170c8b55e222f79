package unnamed;

import javax.microedition.lcdui.Image;

public final class HelpScreen extends FormItem implements Selectable, Downloadable
{

  private String title;

  ContactField view;

  private byte mode = 0;

  Profile store;

  private Page callback = null;

  FormItem parentScreen;

  public HelpScreen(FormItem parent, String name, byte index)
  {
    super(null, null, 8, 0, (byte) 0);
    this.store = MidletApp.getInstance().getDataStore().getProfile();    
    this.parentScreen = parent;
    this.mode = 0;
    this.title = name;
  }    

  public final String getLabel()
  {
    return this.title;
  }

  public final DownloadItem getHelp()
  {
    return null;
  }

  public final Image getImage()
  {
    return null;
  }

  /** Downloadable: the download the row shows, see getHelp(). */
  public final DownloadItem getDownload()
  {
    return getHelp();
  }

  /** Downloadable: the same icon while focused. */
  public final Image getSelectedImage()
  {
    return getIcon();
  }

  public final void onActivate()
  {
    view = new ContactField(
    MidletApp.getInstance().getConfig().getString((short) 378),
    store, this,
    mode);
    ConfirmEmailCommand confirm = new ConfirmEmailCommand(this);
    if (MidletApp.getInstance().getConfig().isEnabled((short) 64))
    {
      view.setFocusItem(new Animation(view));
    }
    else
    {
      view.addCommand(confirm);
    }
    view.setSelectedIndex(-1);
    MidletApp.getInstance().getCommands().addScreen(view);
  }

  public final FormItem getWrapped()
  {
    return new ConfirmEmailCommand(this);
  }

  public final boolean isPopup()
  {
    return false;
  }

  public final boolean isHidden()
  {
    return true;
  }

  public final int getItemHeight()
  {
    return 25;
  }

  public final boolean isReadOnly()
  {
    return true;
  }

  public final boolean hasHelp()
  {
    return true;
  }

  static byte getMode(HelpScreen screen)
  {
    return screen.mode;
  }
}
