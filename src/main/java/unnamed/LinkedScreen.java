package unnamed;

import javax.microedition.lcdui.Image;

public class LinkedScreen extends FormItem implements Refreshable, ImageCallback
{
  private Image icon;

  private FormItem wrapped;

  private String lastLoadKey;

  private ItemScreen2 container;

  private int limit = 8;

  public LinkedScreen(String text, String logo,
                                    String label, FormItem active, ItemScreen2 container)
  {
    this(text, logo, label, active, container, 8);
  }

  public LinkedScreen(String text, String logo,
                                    String label, FormItem active, ItemScreen2 container, int depth)
  {
    super(label, text, 8,
          1, (byte) 0);
    this.container = container;
    this.limit=depth;
    load(text, logo);
    wrapped = active;
  }

  public Image getIcon()
  {
    if (icon != null)
    {
      container.setInteractive(false);
    }
    return icon;
  }

  public void onActivate()
  {
    if (this.wrapped != null)
    {
      this.wrapped.onActivate();
      setManager(wrapped.getManager());
    }
  }

  public Choice[] getChildArray()
  {
    if(this.wrapped == null) {
      return null;
    }
    else {
      return this.wrapped.getChildArray();
    }
  }

  public final void load(String url, String logo)
  {
    String loadKey = new StringBuffer().append(logo).append(url).toString();
    if (lastLoadKey == null
        || !loadKey.equals(lastLoadKey))
    {
      ImageLoadTask loadTask = new ImageLoadTask(this, this, url, logo);
      loadTask.setRank(this.limit);
      MidletApp.getInstance().getTaskQueue().schedule(loadTask);
      lastLoadKey = loadKey;
    }
  }

  public final void setIcon(Image icon)
  {
    this.icon = icon;
  }

  /** ImageCallback: the loaded logo becomes the icon, see setIcon(Image). */
  public final void setImage(Image image)
  {
    setIcon(image);
  }

  public final FormItem getWrapped()
  {
    return this.wrapped;
  }

  public int getItemHeight()
  {
    return 1;
  }

  public final int getIndex()
  {
    return this.limit;
  }

  public final void setDepth(int level)
  {
    this.limit = level;
  }
}
