/*
 * A list entry that keeps its position, a message and an optional icon source. Activating it first
 * reports its index to the owning PlaylistMenu's listener, then shows the message in an
 * AlertDialog. Icons load lazily. The first getIcon call with a non-null caption creates an
 * ImageHolder for that caption in the icons folder. Later calls scale the loaded image to 16x16
 * once and keep the result.
 */
package unnamed;

import javax.microedition.lcdui.Image;

final class IconMenuItem extends FormItem implements Selectable {
   private int index;
   private String message;
   private String caption;
   private ItemScreen2 loadOptions;
   private Image cachedIcon;
   private ImageHolder imageLoader;
   private final PlaylistMenu owner;

   public IconMenuItem(PlaylistMenu owner, String label, int index, MenuScreen screen, String message, String caption, ItemScreen2 loadOptions) {
      super(label, 1, 0);
      this.owner = owner;
      this.cachedIcon = null;
      this.index = index;
      this.message = message;
      this.caption = caption;
      this.loadOptions = loadOptions;
   }

   public final void onActivate() {
      // The selection is reported before the dialog is shown, so the listener already knows the
      // chosen index while the dialog is up.
      this.owner.listener.select(this.index);
      AlertDialog dialog = new AlertDialog(this.message, this.owner.commandHandler);
      MidletApp.getInstance().getCommands().show(dialog);
   }

   public final Image getIcon() {
      if(this.caption != null) {
         // The holder is built only once. loadOptions becomes its listener and this item its
         // handler.
         if(this.imageLoader == null) {
            String source = this.caption;
            this.imageLoader = new ImageHolder(source, MidletApp.getInstance().getIconsFolder());
            this.imageLoader.setListener(this.loadOptions);
            this.imageLoader.setHandler(this);
         }

         Image image;
         // cachedIcon stays null, and null is returned, until the holder has an image. After that
         // the image is scaled only once.
         if(this.imageLoader != null && this.cachedIcon == null && (image = this.imageLoader.getImage()) != null) {
            this.cachedIcon = ImageScaler.scaleImage(image, 16, 16, 1, true);
         }
      }

      return this.cachedIcon;
   }

   /**
    * Needs a prior getIcon call with a non-null caption, because imageLoader is created only
    * there.
    */
   public final void setIcon(Image image) {
      this.imageLoader.setImage(image);
   }

   public final int getItemHeight() {
      return 25;
   }

   public final Image getSmallIcon() {
      return this.getIcon();
   }

   public final DownloadItem getChildren() {
      return null;
   }

   public final boolean hasHelp() {
      return true;
   }
}
