/*
 * A composite list node over a SyncRecord whose children are AlbumListItem rows, each built with
 * the list's current maxItems and expanded settings. setDataObject installs a default ItemRenderer
 * sort handler only when none is set. The two-argument constructor then replaces it with the given
 * handler.
 */
package unnamed;

public class ItemList6 extends CompositeNode {
   protected int maxItems = 25;
   protected boolean expanded = false;

   public ItemList6() {
   }

   public final void setDataObject(SyncRecord record) {
      super.setDataObject(record);
      if (this.getSortHandler() == null) {
         this.setSortOrder(new ItemRenderer());
      }

   }

   public ItemList6(SyncRecord source) {
      this(source, new ItemRenderer());
   }

   public ItemList6(SyncRecord source, Handler2 handler) {
      this.setDataObject(source);
      this.setSortOrder(handler);
   }

   /**
    * The record is not passed on, and setMaxItems or setExpanded affect only children created
    * after the call.
    */
   public ListItem createChild(SyncRecord record) {
      return new AlbumListItem(this.maxItems, this.expanded);
   }

   public ListItem[] newChildArray(int size) {
      return new AlbumListItem[size];
   }

   public final SyncRecord[] newSourceArray(int size) {
      // Source arrays come from the shared default store, with record kind 1.
      return SyncRecord.getStore().createRecords((byte)1, size);
   }

   public final Link[] loadEntries() {
      return super.loadEntries();
   }

   public final void setMaxItems(int maxItems) {
      this.maxItems = maxItems;
   }

   public final void setExpanded(boolean expanded) {
      this.expanded = expanded;
   }
}
