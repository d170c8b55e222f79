/*
 * List command that builds each entry as a RowItem from its cursor's current item and the
 * command's flags, and sizes arrays with the same RowItem type.
 */
package unnamed;

public final class ItemFactory extends
      ListCommand {

   public ItemFactory(ItemList4 module,
         Handler2 listener, int mode) {
      super(module, null, 23);
   }

   public final ListItem createItem(
         SyncRecord context) {
      // Assumes the command's cursor is a RowCursor; any other cursor type throws
      // ClassCastException here.
      RowCursor cursor = (RowCursor) getCursor();
      return new RowItem(
            cursor.getItem(), getFlags());
   }

   public final ListItem[] createItemArray(
         int size) {
      return new RowItem[size];
   }
}
