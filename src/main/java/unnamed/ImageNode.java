/*
 * A view node that holds a normal image and a focus image and hands them out through several
 * accessors. The normal image comes back from getNormalImage and getBackground, and the focus
 * image from getIcon, getSelectedImage and getListener. Its container is set up as a focusable,
 * scrollable, fixed, non-selectable screen with a scroll indicator. Attaching the node clears the
 * new parent's label before the base attach runs.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class ImageNode extends ViewNode
      implements ItemInfo2, ItemActionListener {
   private Image normalImage;

   private Image focusImage;

   public ImageNode(String name, String title,
         ItemList4 list, CompositeNode parent, Handler2 listener,
         Controller controller, Image normalImage, Image focusImage) {
      super(name, title, list, parent,
            listener, controller);
      setEnabled(true);
      this.normalImage = normalImage;
      this.focusImage = focusImage;
      setActive(false);
   }

   public boolean isCacheable() {
      return true;
   }

   public ItemScreen2 createContainer() {
      ItemScreen2 container = super.createContainer();

      container.setScrollIndicator();

      container.setFocusable(true);
      container.setScrollable(true);
      container.setFixed(true);
      container.setSelectable(false);
      container.setLayout((byte) 1);

      return container;
   }

   public int getItemHeight() {
      return 23;
   }

   public int getMode() {
      return 0;
   }

   public Image getNormalImage() {
      return normalImage;
   }

   public String getLabel7() {
      return null;
   }

   public Image getIcon() {
      return focusImage;
   }

   public final Image getSelectedImage() {
      return getIcon();
   }

   public final boolean hasHelp() {
      return true;
   }

   public final void onAttach(ItemScreen2 parentItem,
         CompositeNode newParent) {
      // The label is cleared before the base attach, so super.onAttach already sees the parent
      // without a label.
      newParent.setLabel(null);
      super.onAttach(parentItem, newParent);
   }

    /** ItemActionListener: the background image, see getNormalImage(). */
    public final Image getBackground() { return getNormalImage(); }

    /** ItemActionListener: the image shown when selected, see getSelectedImage(). */
    public final Image getListener() { return getSelectedImage(); }
}
