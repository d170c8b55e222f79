/*
 * Tracks a selection and a scroll window of visibleCount rows over a Vector of items, driven only
 * by key codes; painting and width are empty. Key -10005 toggles an active mode, and the two
 * movement keys act only while it is on.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ScrollableList extends Widget {
   private Vector items;
   private int savedIndex;
   private int selectedIndex;
   private boolean pendingFlag = false;
   private boolean active = false;
   private int visibleCount = 4;
   private int scrollOffset = 0;

   private ScrollableList() {
      this.items = new Vector();
      this.savedIndex = 0;
      this.selectedIndex = 0;
   }

   public final int getWidth() {
      return 0;
   }

   public final void paint(Graphics g, int x, int y, int width, int height, Graphics2 context) {
   }

   public final boolean isScrollable() {
      return true;
   }

   public final boolean isClosed() {
      return true;
   }

   public final boolean isKeyConsumed(int keyCode) {
      boolean consumed = false;
      switch(keyCode) {
      // Leaving active mode saves the selection and entering restores it, so moves made while
      // active survive a toggle.
      case -10005:
         if (this.active) {
            this.savedIndex = this.selectedIndex;
            this.pendingFlag = true;
            consumed = true;
            this.active = false;
         } else {
            this.active = true;
            consumed = true;
            this.selectedIndex = this.savedIndex;
         }
         break;
      case -10002:
         if (this.active) {
            consumed = true;
            if (this.selectedIndex < this.items.size() - 1) {
               ++this.selectedIndex;
            }

            // Keeps the selection inside the window: with 4 visible rows, offset 0 and the
            // selection moving to 4, the offset becomes 4 - 4 + 1 = 1.
            if (this.selectedIndex >= this.scrollOffset + this.visibleCount) {
               this.scrollOffset = this.selectedIndex - this.visibleCount + 1;
            }
         }
         break;
      case -10001:
         if (this.active) {
            consumed = true;
            if (this.selectedIndex > 0) {
               --this.selectedIndex;
            }

            if (this.selectedIndex < this.scrollOffset) {
               this.scrollOffset = this.selectedIndex;
            }
         }
      }

      // Set on every call, consumed or not, so the next getPriority call reports -1 once and then
      // 0.
      this.pendingFlag = true;
      return consumed;
   }

   public final void onFocusGained() {
   }

   public final int getPriority() {
      if (this.pendingFlag) {
         this.pendingFlag = false;
         return -1;
      } else {
         return 0;
      }
   }

   public final void onAction(int action) {
   }
}
