/*
 * A menu row backed by a Track2 record, giving the list that shows it a label, detail items, icons
 * and a subtitle. The label, the detail items and the details choice are built lazily on first
 * request and cached in fields, so later changes to the track do not show on this entry. The int
 * given at construction is stored as index and returned by getSpacing. The value 23 makes
 * selection and the icon depend on whether the track is streamable.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public class MenuEntry extends ListItem implements Downloadable, ItemInfo2 {
   private Choice details;
   private Choice[] cachedItems;
   private String cachedTitle;
   private int index;

   /**
    * The model argument is not kept; only index is stored, and the one-argument constructor uses
    * 25.
    */
   public MenuEntry(ListModel model, int index) {
      this.index = index;
   }

   public MenuEntry(ListModel model) {
      this(model, 25);
   }

   public MenuEntry(ListModel model, Track2 track) {
      this(model);
      this.setDataObject(track);
   }

   public boolean canRecommend() {
      return false;
   }

   public Choice[] getDetailItems() {
      // With no data object the cache stays null, so null is returned and the build is tried again
      // on the next call.
      if (this.cachedItems == null) {
         SyncRecord record = this.getDataObject();
         Track2 track = (Track2)record;
         if (record != null) {
            Vector items = new Vector();
            items.addElement(new StateGuard(track, 0));
            items.addElement(new TrackChoice(track, 5));
            // canRecommend returns false here, so the ConfirmCommand item appears only in a
            // subclass that overrides it, and then only for streamable tracks.
            if (this.canRecommend() && track.isStreamable()) {
               items.addElement(new ConfirmCommand(this.getDataObject(), 6));
            }

            this.cachedItems = new Choice[items.size()];
            items.copyInto(this.cachedItems);
         }
      }

      return this.cachedItems;
   }

   public Choice[] getOptionItems() {
      return null;
   }

   public Choice getDetails() {
      if (this.details == null) {
         Track2 track = (Track2)this.getDataObject();
         this.details = new SyncRequest(track);
      }

      return this.details;
   }

   public String getLabel() {
      if (this.cachedTitle == null) {
         Track2 track = (Track2)this.getDataObject();
         this.cachedTitle = track != null ? track.getDisplayText() : null;
         String artist = track != null ? track.getPrimaryArtistName() : null;
         ListCommand parent;
         // Under a ListCommand parent that does not show artists, the artist part is dropped even
         // when the track has one.
         if (this.getParent() instanceof ListCommand && !(parent = (ListCommand)this.getParent()).showsArtist()) {
            artist = null;
         }

         // Example: display text "Song" with artist "Band" gives "Song - Band"; with no track the
         // title stays null and is rebuilt on the next call.
         if (track != null) {
            if (artist == null) {
               this.cachedTitle = track.getDisplayText();
            } else {
               this.cachedTitle = track.getDisplayText() + " - " + artist;
            }
         }
      }

      return this.cachedTitle;
   }

   public final int getSpacing() {
      return this.index;
   }

   public int getStyle() {
      return 0;
   }

   public Image getImage() {
      return Resources.getImage((short)-32735);
   }

   public final void setImage(Image image) {
   }

   private boolean hasContent() {
      boolean result = true;
      SyncRecord record;
      // Only a Track2 that reports it is not streamable counts as empty; a missing record or
      // another record type counts as having content.
      if ((record = this.getDataObject()) != null && record instanceof Track2 && !((Track2)record).isStreamable()) {
         result = false;
      }

      return result;
   }

   public final boolean isSelectable() {
      // Only index 23 can make the row unselectable, and then only for a track that is not
      // streamable.
      return this.index != 23 ? true : this.hasContent();
   }

   public final Image getIcon() {
      // With index 23 the icon follows hasContent; every other index gets one fixed icon.
      return this.index == 23 ? (this.hasContent() ? Resources.getImage((short)-32743) : Resources.getImage((short)-32702)) : Resources.getImage((short)-32728);
   }

   public final Image getAlertImage() {
      return Resources.getCachedImage((short)-32728, 16737792);
   }

   public final String getSubtitle() {
      SyncRecord record = this.getDataObject();
      return record != null && record instanceof Track2 ? ((Track2)record).getPrimaryArtistName() : null;
   }

   public final IconSource getAction() {
      return null;
   }

   /** Downloadable: the icon in the focus colour, see getAlertImage(). */
   public final Image getSelectedImage() {
      return getAlertImage();
   }

   /** Downloadable: an entry of a menu shows no download. */
   public DownloadItem getDownload() {
      return null;
   }
}
