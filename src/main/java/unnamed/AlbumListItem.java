/*
 * Shows a Track as a list row whose label joins its display text and artist name, with images that
 * depend on the row size and the showArt flag. Art is loaded only when the size is 23 and showArt
 * is set. In that case resolveImage builds one ImageHolder from the track's image URL and caches
 * its image in thumbnail, either as a 35x38 averaged copy or unscaled. When that fails it tries
 * the inherited icon, then a resource icon. getNormalIcon turns the image into a 67x67 masked
 * artImage, and getAlignment changes only after that image exists. Selecting the row builds one
 * FormItem through SyncRequest and reuses it.
 */
package unnamed;

import com.branemex.sonyericsson.client.midp.MidpClientConfig;

import javax.microedition.lcdui.Image;

public class AlbumListItem extends ListCommand implements Selectable, Selectable2 {
   /**
    * Row height returned by getItemHeight; art is loaded only when this equals 23.
    */
   private int size = 25;
   /**
    * Cached cast of the data object; getLabel fills it lazily for rows built by a constructor that
    * left it null.
    */
   Track track = null;
   private boolean showArt = false;
   private FormItem formItem;
   
   /**
    * Built once by getNormalIcon and then kept; getAlignment tests it for null.
    */
   private Image artImage = null;  //large
   private ImageHolder imageHolder;
   /**
    * Shared by both resolveImage paths, so whichever call fills it first fixes its scale for all
    * later calls.
    */
   private Image thumbnail = null; //small
   
   /**
    * Passes null to the superclass; setDataObject later supplies the track and an ItemRenderer.
    */
   public AlbumListItem () {
      super(null);
   }
   
   /**
    * Size defaults to 25 and showArt to false unless given here.
    */
   public AlbumListItem(int size, boolean showArt) {
      this();
      this.size = size;
      this.showArt = showArt;
   }
   
   public AlbumListItem(Track track){
      super(track, new ItemRenderer());
      this.track = track;
            
   }
   
   public final void setDataObject(SyncRecord obj) {
      super.setDataObject(obj);
      // The cast requires obj to be a Track or null; any other SyncRecord throws
      // ClassCastException.
      track = (Track) obj;
      // A fresh renderer is installed on every call.
      setRenderer(new ItemRenderer());
   }

   public String getLabel() {
      if (track == null) track = (Track) getDataObject();

      String artistName = track.getArtistName();
      // For example, display text "Blue" with artist "Low" gives "Blue - Low"; a null artist gives
      // just "Blue".
      if (artistName != null) {
         return new StringBuffer().append(track.getDisplayText()).append(" - ").append(artistName).toString();
      }
      return track.getDisplayText();
   }

   public Choice getSelf() {
      // Created on first use and returned again by later calls, including those from getDetails.
      if (formItem == null){
         formItem = SyncRequest.create((Track)getDataObject());
      }
      return formItem;
   }

   /** ListItem: choosing the row opens the release's page, see getSelf(). */
   public Choice getDetails() {
      return getSelf();
   }

   public final String getStatusText() {
      return null;
   }

   final boolean isLocked() {
       return false;
   }

   public final int getItemHeight() {
      return size;
   }

   /** Provide the album art image when art is shown at size 23.
    *  Allows for image to be asynchronously retrieved.
    */
   public final Image getNormalIcon() {
      if(size==23 && showArt) {
         // create the rendered image if we haven't got it already
         if(artImage==null){
            // Asks for the unscaled image with no resource fallback, so a null result leaves
            // artImage null and the load is tried again on the next call.
            Image img = resolveImage(false, false);
            if(img!=null){ 
               // Averages down to 67x67, then applies the gradient alpha table from the client
               // config.
               artImage = ImageScaler.applyAlphaMask(
                     ImageScaler.scaleImageAveraged(img,67,67,1),
                     MidpClientConfig.getGradientTable());
            }
         }
         return artImage;
      }
      return null;
   }

   public final int getAlignment() {
      // Nonzero only once artImage has loaded, so the row's alignment changes when art arrives.
      return size==23 && showArt && artImage!=null?113:0;
   }

   public final Image getIcon() {    
      // Requests the 35x38 thumbnail and accepts a resource icon when no art is found.
      return resolveImage(true,true);
   }
   
   /**
    * fallback picks a resource icon over null when art is missing; small picks a 35x38 averaged
    * copy over the holder's image as it comes.
    */
   private Image resolveImage(boolean fallback,boolean small){      
      if(size==23){
         if (showArt) {
            // Image, or icon
            if (thumbnail == null) {

               // Created at most once, and only when the track has an image URL; with no URL,
               // every call repeats this check.
               if (imageHolder == null) {
                 //create an image holder to load the image
                  Track album = ((Track) getDataObject());
                
                  String imageUrl = album.getImageUrl();
                  if (imageUrl != null) {
                     imageHolder = new ImageHolder(imageUrl,
                           MidletApp.getInstance().getIconsFolder());
                     imageHolder.setParent(this);
                     imageHolder.setListener(getStyleInfo());
                  }
               }


               // try to load album art from image holder
               if (imageHolder != null){
                  if (small) {
                     // Once thumbnail is non-null this whole block is skipped, so the size chosen
                     // here stays for good.
                     thumbnail = ImageScaler.scaleImageAveraged(imageHolder.getImage(), 35, 38, 1);
                  }
                  else {
                     thumbnail = imageHolder.getImage();
                  }
               }

               // otherwise try using the inherited icon
               if (thumbnail == null) {
                  // Reached when there is no holder or the holder gave no image.
                  Image inheritedIcon = super.getIcon();
                  if (inheritedIcon != null) {
                     if (small) {
                        thumbnail = ImageScaler.scaleImageAveraged(inheritedIcon, 35, 38, 1);
                     }
                     else {
                        thumbnail = inheritedIcon;
                     }
                  }
                  
               }
               
            }

            // Without fallback (the getNormalIcon path), missing art returns null instead of a
            // resource icon.
            if(thumbnail!=null) {
               return thumbnail;
            } else if(!fallback){
               return null;
            }
         } // end if showArt
         
         //if no thumbnail, use a resource icon
         return Resources.getImage((short) -32739);
         
      } else {
         // Rows of any other size always get this resource icon and never load art.
         return Resources.getImage((short) -32727);
      }
   }
   public final Image getFallbackImage() {
      // Uses the same resource id as the non-23 icon, through the cached lookup with a second
      // argument.
      return Resources.getCachedImage((short) -32727, 0xff6600);
   }

   public final String getSubtitle() {
      SyncRecord obj = getDataObject();
      // Reads the data object directly rather than the track field; it returns null when the
      // object is absent or not a Track.
      if (obj != null && obj instanceof Track) {
         return ((Track)obj).getArtistName();
      } else {
         return null;
      }
   }

   public final DownloadItem getExtra() {
   	return null;
   }

}
