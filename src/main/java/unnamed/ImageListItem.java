/*
 * Describes a fixed-size list entry that can't be selected or activated and paints an optional
 * icon with a label centred beneath it, taking its sizes from layout values and the width of one
 * resource image.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageListItem extends Config {
   private String label;
   private Image icon;

   private ImageListItem() {
      this.setMinWidth(Resources.getLayoutValue(63));
      this.setMinHeight(Resources.getLayoutValue(64));
   }

   public ImageListItem(String label, Image icon) {
      this();
      this.label = label;
      this.icon = icon;
   }

   public final int getItemHeight(boolean selected) {
      return Resources.getLayoutValue(70);
   }

   public final boolean isSelectable() {
      return false;
   }

   public final boolean isActivatable(int index) {
      return false;
   }

   public final boolean isMarked(int index) {
      return false;
   }

   public final void paint(Graphics g, int x, int y, boolean focused, int width, boolean pressed, Graphics2 context) {
      if (focused && this.isFocused()) {
         g.setColor(this.getFocusColor());
      } else {
         g.setColor(this.getNormalColor());
      }

      // Half that image's width sets the horizontal centre for both icon and label; anchor 3
      // centres the icon on that point and anchor 17 hangs the label from its top centre.
      int half = Resources.getImageWidth((short) -32715) / 2;
      if (this.icon != null) {
         g.drawImage(this.icon, x + half, y + half, 3);
         y += Resources.getImageWidth((short) -32715);
      }

      if (this.label != null) {
         this.renderer.drawText(g, this.label, x + half, y, 17);
      }

      if (focused && this.isFocused()) {
         // When an icon was drawn, y was advanced by the image width, so this subtraction brings
         // the top-left-anchored marker back up to the icon's top edge.
         int markerY = y - Resources.getImageWidth((short) -32715);
         g.drawImage(Resources.getImage((short) -32715), x, markerY, 20);
      }

   }

   public final void onFocus() {
   }

   public final void onBlur() {
   }

   public final int getItemWidth() {
      return Resources.getImageWidth((short) -32715) + Resources.getLayoutValue(72);
   }
}
