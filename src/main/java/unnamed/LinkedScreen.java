package unnamed;

import javax.microedition.lcdui.Image;

public class LinkedScreen extends FormItem implements Refreshable, ImageCallback
{
  private Image icon2;

  private FormItem wrapped;

  private String lastLoadKey;

  private ItemScreen2 container;

  private int limit = 8;

  public LinkedScreen(String text, String logo,
                                    String label3, FormItem active, ItemScreen2 container)
  {
    this(text, logo, label3, active, container, 8);
  }

  public LinkedScreen(String text, String logo,
                                    String label3, FormItem active, ItemScreen2 container, int depth)
  {
    super(label3, text, 8,
          1, (byte) 0);
    this.container = container;
    this.limit=depth;
    load(text, logo);
    wrapped = active;
  }

  public Image getIcon()
  {
    if (icon2 != null)
    {
      container.setInteractive(false);
    }
    return icon2;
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
    this.icon2 = icon;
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
