package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A drawable text group.
 */
public class TextBlock extends Widget
{
  /**
   * the text lines.
   */
  private Vector lines;

  /**
   * the icon.
   */
  private Image icon;

  /**
   * the text.
   */
  private String text;

  /**
   * the additional text, if any.
   */
  private String extraText;

  /**
   * the text color.
   */
  private int color = Resources.getLayoutValue(68);

  /**
   * The default wrap width.
   */
  private static int defaultWrapWidth =
    Resources.getLayoutValue(0)
    - Resources.getLayoutValue(7)
    - Resources.getLayoutValue(8);

  /**
   * the wrap width.
   */
  private int wrapWidth = -1;

  /**
   * rendered height.
   */
  private int height;

  /**
   * Construct a text block.
   *
   * @param text the text
   * @param icon the icon image
   */
  public TextBlock(String text, Image icon)
  {
    super();
    this.text = text;
    setIcon(icon);
  }

  /**
   * Construct a text block with an owner screen.
   *
   * @param text     the text
   * @param icon     the icon
   * @param receiver the event receiver 
   */
  public TextBlock(String text, Image icon, Renderable receiver)
  {
    super();
    setScreen(receiver);
    this.text = text;
    setIcon(icon);
  }

  /**
   * Bottom padding added to the rendered height.
   */
  private int bottomPadding = Resources.getLayoutValue(6) / 2;

  /**
   * Recompute the height with the given padding below the lines.
   *
   * @param lineAdvance padding added below the lines
   */
  public final void onKey(int lineAdvance)
  {
    this.height = (this.lines.size()
                   * Resources.getLayoutValue(42))
      + lineAdvance;
    if (icon != null
        && height < Resources.getLayoutValue(3)
        + Resources.getLayoutValue(6))
    {
      height = Resources.getLayoutValue(3)
        + Resources.getLayoutValue(6);
    }
  }

  /**
   * Render this widget.
   * @param g Device graphics
   * @param x left coordinate
   * @param y top coordinate
   * @param width available width; nothing is drawn when zero
   * @param height available height
   * @param g2 buffer graphics
   */
  public void paint(Graphics g, int x, int y, int width, int height,
                       Graphics2 g2)
  {
    if (width != 0)
    {
      if (icon != null)
      {
        g.drawImage(
            icon,
            x, 
            y,
            Graphics.TOP | Graphics.LEFT);
        x += Resources.getLayoutValue(2)
          + Resources.getLayoutValue(6);
      }

      g.setColor(getColor());

      for (int i = 0; i < this.lines.size(); i++)
      {
        String line = (String)lines.elementAt(i);
        owner.drawText(
               g, line, x,
                                  i * Resources.getLayoutValue(42)
                                  + y,
                                  Graphics.TOP | Graphics.LEFT);
      }
    }
  }

  /**
   * Query the rendered height.
   *
   * @return rendered height
   */
  public int getWidth()
  {
    return height;
  }

  /**
   * Set this paragraph color.
   *
   * @param color color to set
   */
  public final void setColor(int color)
  {
    this.color = color;
  }

  /**
   * Query the text color.
   *
   * @return the text color
   */
  public int getColor()
  {
    return color;
  }

  /**
   * Wrap the text.
   */
  private void wrapLines()
  {
    int width = this.wrapWidth;

    if (width <= 0)
    {
      width = defaultWrapWidth;
    }

    if (icon != null)
    {
      width = width - Resources.getLayoutValue(2)
                     - Resources.getLayoutValue(6);
    }

    this.lines = TextWrap.wrapText(
      this.text,
      width,
      owner);

    if (extraText != null)
    {
      Vector more = TextWrap.wrapText(this.extraText, width, owner);
      for (int i = 0; i < more.size(); i++)
      {
        lines.addElement(more.elementAt(i));
      }
    }

  }

  /**
   * Assign paragraph additional text.
   *
   * @param extraText additional text to assign 
   */
  public final void setExtraText(String extraText)
  {
    this.extraText = extraText;
    wrapLines();
    updateLayout();
  }

  /**
   * Update the geometry.
   */
  private void updateLayout()
  {
    this.height = (this.lines.size()
                   * Resources.getLayoutValue(42))
      + bottomPadding;
    if (icon != null
        && height < Resources.getLayoutValue(3)
        + Resources.getLayoutValue(6))
    {
      height = Resources.getLayoutValue(3)
        + Resources.getLayoutValue(6);
    }
  }

  /**
   * Remove the bottom padding.
   * @param lines ignored
   */
  public final void removeBottomPadding(int lines)
  {
    bottomPadding = 0;
    updateLayout();
  }

  /**
   * Set the icon.
   * @param icon text label icon
   */
  public final void setIcon(Image icon)
  {
    this.icon = icon;
    wrapLines();
    updateLayout();
  }

  /**
   * Perform setup.
   */
  public final void onShow()
  {
    super.onShow();
    
    defaultWrapWidth =
      Resources.getLayoutValue(0)
      - Resources.getLayoutValue(7)
      - Resources.getLayoutValue(8);
            
    wrapLines();
    updateLayout();
  }

  /**
   * Set the wrap width.
   * @param i the wrap width
   */
  public final void onAction(int i)
  {
    this.wrapWidth = i;
    wrapLines();
    updateLayout();
  }    
}
