/*
 * Draws an image bar through its superclass, then paints a message wrapped into lines on top.
 * Wide-screen displays get at most two lines, a wider left margin, and an icon and text block
 * centred vertically in the bar; other displays get up to three lines and the superclass layout.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ListItem2 extends ImageTrackBar {

  private Vector lines;
  private String text;

  protected int getLineCount() {
    // paintBar stops at this count even when wrapping produced more lines.
    return MenuScreen.display.isWideScreen() ? 2 : 3;
  }

  public ListItem2(String message, Image image) {
    super("", image);
    lines = null;
    text = null;
    text = message;
  }

  public void paintBar(Graphics graphics, int x, int y, boolean selected, int right, boolean focused, Graphics2 target) {
    super.paintBar(graphics, x, y, selected, right, focused, target);
    int size = getLines().size();
    // Line i is drawn at y plus the content offset plus i times layout value 42; anchor 20 is
    // Graphics.TOP | Graphics.LEFT.
    for (int line = 0; line < size && line < getLineCount(); line++) {
      getFont().drawText(graphics, (String)getLines().elementAt(line), x + getLeftMargin(), y + getContentX() + line * Resources.getLayoutValue(42), 20);
    }
  }

  protected int getLeftMargin() {
    return MenuScreen.display.isWideScreen() ? 51 + Resources.getLayoutValue(6) : super.getLeftMargin();
  }

  protected final Vector getLines() {
    // Wrapped on first use and kept; text is only set in the constructor, so the cache is never
    // rebuilt.
    if (lines == null) {
      lines = TextWrap.wrapText(text, getContentHeight(), getFont());
    }
    return lines;
  }

  protected Renderable getFont() {
    return Resources.getPrimaryRenderer();
  }

  protected int getIconY() {
    return MenuScreen.display.isWideScreen() && icon != null ? (getBarHeight(false) - icon.getHeight()) / 2 : super.getIconY();
  }

  protected int getContentX() {
    // Centres a block twice layout value 49 tall: bar height 60 and value 10 give (60 - 20) / 2 =
    // 20.
    return MenuScreen.display.isWideScreen() ? (getBarHeight(false) - (Resources.getLayoutValue(49) << 1)) / 2 : 0;
  }

  public final void onHide() {
  }
}
