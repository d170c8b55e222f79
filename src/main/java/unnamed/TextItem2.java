/*
 * Single-row text item of fixed height, layout value 41, that fills its background only when no
 * Graphics2 target is given and can show a truncated copy of its text instead of the full text.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class TextItem2 extends SeparatorItem implements Paintable {

  private String text;
  private String wrappedText;
  private boolean wrapped;

  public TextItem2(String text) {
    super();
    wrapped = false;
    // The renderer must be set before wrapping, since wrapText measures with it.
    super.renderer = createFont();
    setText(text);
  }

  protected Renderable createFont() {
    return Resources.getPrimaryRenderer();
  }

  public final int getHeight(boolean wordwrap) {
    return Resources.getLayoutValue(41);
  }

  public void paintBar(Graphics g, int x, int y, boolean selected, int right, boolean focused, Graphics2 target) {
    if (target == null) {
      g.setColor(Resources.getLayoutValue(71));
      g.fillRect(x, y, right - x, Resources.getLayoutValue(41));
    }
    g.setColor(getTextColor());
    // The truncated copy is used only while wrapping is on; a null text draws nothing.
    if (wrapped && wrappedText != null) {
      // Anchor 20 is Graphics.TOP | Graphics.LEFT.
      super.renderer.drawText(g, wrappedText, x + Config.margin, y, 20);
    } else if (text != null) {
      super.renderer.drawText(g, text, x + Config.margin, y, 20);
    }
  }

  protected int getTextColor() {
    return Resources.getLayoutValue(64);
  }

  public final String getText() {
    return text;
  }

  public int getCount() {
    return 11;
  }

  public final void setText(String text) {
    this.text = text;
    // Re-truncates so the shown copy follows the new text.
    if (wrapped) {
      wrapText();
    }
  }

  public final String getCaption() {
    return null;
  }

  public final void setWrapped(boolean wrapped) {
    this.wrapped = wrapped;
    // Turning wrapping off keeps the old copy, but paintBar then ignores it.
    if (wrapped) {
      wrapText();
    }
  }

  private void wrapText() {
    // Truncated to 212 minus the margin: a margin of 10 leaves 202.
    wrappedText = TextWrap.truncate(text, 212 - Config.margin, super.renderer);
  }
}
