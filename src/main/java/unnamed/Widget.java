/*
 * An abstract base for drawable, key-driven parts of a screen. Subclasses must paint, report their
 * width and handle actions. The default hooks ignore keys, focus and show events. A widget keeps
 * the Renderable it belongs to, which is the primary renderer until setScreen replaces it, and a
 * selected flag.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Widget {
   protected Renderable owner = Resources.getPrimaryRenderer();
   private boolean selected = false;

   public final void setScreen(Renderable screen) {
      this.owner = screen;
   }

   public abstract void paint(Graphics g, int x, int y, int width, int height, Graphics2 style);

   public abstract int getWidth();

   public void onKey(int keyCode) {
   }

   /**
    * By default no key is consumed, so keys pass on to whatever handles them next.
    */
   public boolean isKeyConsumed(int keyCode) {
      return false;
   }

   public boolean onKeyRepeat(int keyCode) {
      return false;
   }

   public void onFocusGained() {
   }

   public int getPriority() {
      return 0;
   }

   public boolean isScrollable() {
      return false;
   }

   public boolean isActive() {
      return false;
   }

   public boolean isClosed() {
      return false;
   }

   public final boolean isSelected() {
      return this.selected;
   }

   public void setSelected(boolean selected) {
      this.selected = selected;
   }

   public boolean isVisible() {
      return true;
   }

   public void onShow() {
   }

   public abstract void onAction(int action);
}
