/*
 * A fixed main-menu entry. Its label is config string 337 and its images come from Resources.
 * Activating it opens a MainMenuScreen for the current Language. It cannot expand, uses a height
 * of 23, and serves the same image as both its normal and its small icon.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class MainMenuItem extends FormItem implements ItemInfo2, ItemActionListener {
   public MainMenuItem() {
      // The label is read once, when the item is constructed, so a later config change does not
      // relabel it.
      super(MidletApp.getInstance().getConfig().getString((short)337), null, 8, 0, (byte)0);
   }

   public final void onActivate() {
      this.openScreen(new MainMenuScreen(Language.getInstance()));
   }

   public final int getItemHeight() {
      return 23;
   }

   public final int getFlags() {
      return 0;
   }

   public final Image getBackgroundIcon() {
      return Resources.getImage((short)-32709);
   }

   public final Image getIcon() {
      return Resources.getImage((short)-32713);
   }

   public final String getHint() {
      return null;
   }

   public final Image getSmallIcon() {
      return Resources.getImage((short)-32713);
   }

   public final boolean hasHelp() {
      return true;
   }

   public final boolean isExpandable() {
      return false;
   }

    /** ItemActionListener: the background image, see getBackgroundIcon(). */
    public final Image getBackground() { return getBackgroundIcon(); }

    /** ItemActionListener: the image shown when selected, see getSmallIcon(). */
    public final Image getListener() { return getSmallIcon(); }
}
