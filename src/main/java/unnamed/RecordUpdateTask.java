/*
 * A form item that, when activated, gives an ItemList its page position and switches it to one of
 * two view modes on the current screen. It then asks the command set to refresh for that list. The
 * mode picks both the list mode and the key code reported by getErrorCode and getKey. The item
 * itself is never selectable or listed.
 */
package unnamed;

public final class RecordUpdateTask extends FormItem implements Updatable {
   private int mode = 0;
   private int pageIndex;
   private int pageCount;
   private ItemList handler;

   public RecordUpdateTask(int mode, ItemList handler, int pageIndex, int pageCount) {
      this.handler = handler;
      this.mode = mode;
      this.pageIndex = pageIndex;
      this.pageCount = pageCount;
   }

   public final int getErrorCode() {
      // Mode 0 maps to -10003, mode 1 to -10004, and any other mode to -1.
      if (this.mode == 0) {
         return -10003;
      } else {
         return this.mode == 1 ? -10004 : -1;
      }
   }

   public final boolean isSelectable() {
      return false;
   }

   /** CommandItem: the key that fires the command, see getErrorCode(). */
   public final int getKey() {
      return this.getErrorCode();
   }

   /** CommandItem: whether the command is listed in the soft key menu, see isSelectable(). */
   public final boolean isListed() {
      return this.isSelectable();
   }

   public final void onActivate() {
      this.handler.setPageInfo(this.pageIndex, this.pageCount);
      MenuScreen screen = this.getScreen();
      // Mode 0 sets list mode 2 and mode 1 sets list mode 1; any other mode only updates the page
      // info before the refresh.
      if (this.mode == 0) {
         this.handler.setMode((byte)2);
         this.handler.setSlideView(screen);
      } else {
         if (this.mode == 1) {
            this.handler.setMode((byte)1);
            this.handler.setSlideView(screen);
         }
      }

      MidletApp.getInstance().getCommands().refresh(this.handler);
   }
}
