/*
 * A tree node over an ItemImpl2 playlist. Its children are MenuEntry objects built on the node's
 * source list model, and its display name is worked out once and cached.
 */
package unnamed;

public final class PlaylistNode extends ImageTile implements NamedNode {
   private String cachedName;

   public final ListItem createChild(SyncRecord record) {
      return new MenuEntry((ListModel)super.getSource());
   }

   public final ListItem[] newChildArray(int size) {
      return new MenuEntry[size];
   }

   public final String getName() {
      // prefer the title, fall back to the plain name
      if(this.cachedName == null) {
         ItemImpl2 playlist = (ItemImpl2)super.getSource();
         // When both the preferred name and the plain name are null, cachedName stays null and the
         // lookup is repeated on the next call.
         if((this.cachedName = playlist.getPreferredName()) == null) {
            this.cachedName = playlist.getName();
         }
      }

      return this.cachedName;
   }

   public final int getKind() {
      return 1;
   }

   public final int getFormat() {
      return 1;
   }
}
