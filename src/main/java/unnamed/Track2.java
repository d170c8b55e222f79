/*
 * Stores one track's metadata, copied from a binary cache record, from XML attributes or from a
 * parent Track. readRecord and writeRecord walk the same fields in the same order, adding groups
 * at record versions 3, 5, 8, 12 and 15, so any change to one must be made to the other. The name
 * setters keep the sort names in step by dropping a leading "The ". Each getter that takes
 * forStreaming returns the alternate file details only when alternateTrackFileGuid is set and the
 * caller is not streaming; otherwise it returns the main ones.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class Track2 extends ScreenItem implements Identifiable, StreamableItem{

   ///////////////////////
   // Data Fields

   //Runtime links
   private Track parent;
   
   /**
    * Also filled from the parent Track's own GUID by setParent.
    */
   private Guid   releaseGuid;
   private String releaseName;
   /**
    * The name setters overwrite this only for names starting with "The "; any other name leaves
    * the earlier value in place.
    */
   private String releaseSortName;
   private Guid   primaryArtistGuid;
   private String primaryArtistName;
   private String primaryArtistSortName;

   private int totalTime;
   private Guid imageGuid;
   private String filename;
   /**
    * These three flags are stored in the stream only from record version 8.
    */
   private boolean isStreamable;
   private boolean isDownloadable;
   private boolean isFree;

   /**
    * Purchase record kept by getAccess; while non-null, getAccess returns 1.
    */
   private PurchaseRecord cachedInfo;
   private Guid distributorGuid;

   private String mimeType;
   private String title;
   private byte mediaType;

   private long lastCheckTime;

   
   private short releaseYear;
   private String copyrightHolder;
   private boolean explicit;
   private byte rating = 0;

   private int trackNumber;
   private String pLine;
   private String localFilePath;
   private String localFilename;
   private Guid   trackFileGuid;
   
   /**
    * Alternate fields are stored only from record version 15; the forStreaming getters use them
    * only when alternateTrackFileGuid is set.
    */
   private String alternateMimeType;
   private String alternateFilename;
   private byte    alternateRating;
   private int    alternateTrackNumber;
   private Guid   alternateTrackFileGuid;
   private String alternateFilenameTwo;
   private Guid   alternateImageGuid;

   /**
    * Resolved lazily by getPrimaryArtist and never written to the stream.
    */
   private Artist primaryArtist;

   ///////////////////////////////////////////
   // SyncRecord Methods
   ///////////////////////////////////////////

   public final byte getType() {
      return 12;
   }

   ///////////////////////////////////////////
   // Public Methods
   ///////////////////////////////////////////

   public final int getTotalTime() {
      return totalTime;
   }

   /**
    * A zero is ignored and the earlier value kept; for example, reading 0 after 7 leaves 7.
    */
   private void setTrackNumber(int trackNumber) {
      if (trackNumber != 0 ){
         this.trackNumber = trackNumber;
      }
   }

   public final Guid getImageGuid() {
       return imageGuid;
   }

   public final void setImageGuid(Guid imageGuid) {
       this.imageGuid = imageGuid;
   }

   /**
    * The superclass reads its part first, and each version test below must match writeRecord
    * exactly or the later fields misalign.
    */
   public final void readRecord(CacheRecord context, InputStream in) {
      super.readRecord(context, in);
      DataReader2 reader = new DataReader2(in);

      // Both setters ignore null, so a null read keeps the previous value instead of clearing it.
      setMimeType(reader.readString());
      setFilename(reader.readString());

      String temp;
      temp = reader.readString();
      // Title follows the same rule: a null read leaves the current title unchanged.
      if (temp != null ) {
         title = temp;
      }

      // From version 3 this slot holds the media type byte; before that it holds a string that is
      // read only to keep the following reads aligned.
      if (context.version >= 3){
         mediaType = reader.readByte();
      }
      else {
         // older records store a string here, which is skipped
         reader.readString();
      }

      totalTime = reader.readInt();
      // Goes through setTrackNumber, so a stored 0 does not clear an existing number.
      setTrackNumber(reader.readInt());

      imageGuid = reader.readGuid();
      primaryArtistGuid = reader.readGuid();
      // A null artist name leaves both the name and its sort name unchanged.
      if ((temp = reader.readString()) != null) {
         setPrimaryArtistName(temp);
      }

      releaseGuid = reader.readGuid();
      if ((temp = reader.readString()) != null) {
         setReleaseName(temp);
      }

      // Read after the name setters, so the sort names stored here replace any the setters derived
      // above.
      if (context.version >= 3){

         copyrightHolder = reader.readString();
         releaseYear = reader.readShort();
         explicit    = reader.readBoolean();
         rating      = reader.readByte();
         distributorGuid = reader.readGuid();

         releaseSortName = reader.readString();
         primaryArtistSortName = reader.readString();

      }

      if (context.version >= 5){
         pLine = reader.readString();
      }
      
      if (context.version >= 8) {
         isStreamable = reader.readBoolean();
         isDownloadable = reader.readBoolean();
         isFree = reader.readBoolean();
      }
      
      if (context.version >= 12) {
         localFilePath = reader.readString();
         localFilename = reader.readString();
         trackFileGuid = reader.readGuid();
      }
    
      if (context.version >= 15) {
         alternateMimeType       = reader.readString();
         alternateFilename       = reader.readString();
         alternateRating         = reader.readByte();
         alternateTrackNumber    = reader.readInt();
         alternateTrackFileGuid  = reader.readGuid();
         alternateFilenameTwo    = reader.readString();
         alternateImageGuid      = reader.readGuid();
      }

   }

   public final void writeRecord (CacheRecord context, RecordWriter writer) throws IOException {
      super.writeRecord(context, writer);

      writer.writeNullableUtf(mimeType);
      writer.writeNullableUtf(filename);

      writer.writeNullableUtf(title);

      if (context.version >= 3){
         writer.writeByte(mediaType);
      } else {
         // Fills the pre-version-3 slot with a null string so readRecord's skipped read still
         // finds a value.
         writer.writeNullableUtf(null);
      }

      writer.writeInt(totalTime);
      // The number is written as held, including 0, although reading ignores a 0.
      writer.writeInt(trackNumber);

      writer.writeGuid(imageGuid);
      writer.writeGuid(primaryArtistGuid);
      writer.writeNullableUtf(primaryArtistName);
      writer.writeGuid(releaseGuid);
      writer.writeNullableUtf(releaseName);

      if (context.version >= 3){

         writer.writeNullableUtf(copyrightHolder);
         writer.writeShort(releaseYear);
         writer.writeBoolean(explicit);
         writer.writeByte(rating);
         writer.writeGuid(distributorGuid);

         writer.writeNullableUtf(releaseSortName);
         writer.writeNullableUtf(primaryArtistSortName);

      }

      if (context.version >= 5){
         writer.writeNullableUtf(pLine);
      }
      
      if (context.version >= 8){
         writer.writeBoolean(isStreamable);
         writer.writeBoolean(isDownloadable);
         writer.writeBoolean(isFree);
      }      

      if (context.version >= 12) {
         writer.writeNullableUtf(localFilePath);
         writer.writeNullableUtf(localFilename);
         writer.writeGuid(trackFileGuid);
      }
      
      if (context.version >= 15) {

         writer.writeNullableUtf(alternateMimeType);
         writer.writeNullableUtf(alternateFilename);
         writer.writeByte(alternateRating);
         writer.writeInt(alternateTrackNumber);
         writer.writeGuid(alternateTrackFileGuid);
         writer.writeNullableUtf(alternateFilenameTwo);
         writer.writeGuid(alternateImageGuid);

      }
   }

   /**
    * No version gates the fields up to pLine, and only the local file fields need version 12;
    * title, media type, rating, the three flags and the alternate fields are not read here.
    */
   public final void readXmlAttributes(CacheRecord context, XmlResponseParser parser) {
      super.readXmlAttributes(context, parser);

      setMimeType(parser.readString("mimeType"));
      setFilename(parser.readString("filename"));
      totalTime = parser.readInt("totalTime");
      setTrackNumber(parser.readInt("fileSize"));

      imageGuid    = parser.readBinaryString("imageGuid");
      primaryArtistGuid = parser.readBinaryString("primaryArtistGuid");
      setPrimaryArtistName(parser.readString("primaryArtistName"));
      releaseGuid  = parser.readBinaryString("releaseGuid");
      setReleaseName(parser.readString("releaseName"));

      copyrightHolder = parser.readString("copyrightHolder");
      releaseYear   = parser.readShort("releaseYear");
      explicit      = parser.readBoolean("explicit");
      distributorGuid = parser.readBinaryString("distributorGuid");

         // Read after the name setters, so these values replace any sort names derived from a
         // leading "The ".
         releaseSortName = parser.readString("releaseSortName");
         primaryArtistSortName = parser.readString("primaryArtistSortName");

         pLine = parser.readString("pLine");

      if (context.version >= 12) {
         localFilePath = parser.readString("localFilePath");
         localFilename = parser.readString("localFilename");
         trackFileGuid = parser.readBinaryString("trackFileGuid");
      }

    }
   
   /**
    * Looked up once from the shared store by primaryArtistGuid, then given this track's artist
    * name and cached.
    */
   public final Artist getPrimaryArtist(){
      if (primaryArtist == null) {
         primaryArtist = (Artist) SyncRecord.getStore().getObject((byte) 4, primaryArtistGuid);
         primaryArtist.setName(primaryArtistName);
      }
      return primaryArtist;
   }

   /**
    * A null track only clears parent; the GUIDs and names copied earlier stay.
    */
   public final void setParent(Track track) {
      parent = track;

      if (parent != null) {
         // The parent Track's own GUID becomes this track's release GUID.
         releaseGuid = track.getGuid();

         // Prefers the Track's resolved Artist object, and otherwise uses the artist GUID and name
         // held directly on the Track.
         if (track.getArtist() != null) {
            primaryArtistGuid = track.getArtist().getGuid();
            setPrimaryArtistName(track.getArtist().getName());
         }
         else {
            primaryArtistGuid = track.getArtistGuid();
            setPrimaryArtistName(track.getArtistName());
         }

      }
   }

   /**
    * For example, "The Wall" sets releaseSortName to "Wall", while "Wall" leaves the sort name as
    * it was.
    */
   private void setReleaseName(String releaseName) {
      this.releaseName = releaseName;
      if (this.releaseName != null) {
         String sortTest = null;

         if (releaseName.startsWith("The ")) {
            sortTest = releaseName.substring(4);
         }

         if (sortTest != null) {
            releaseSortName = sortTest;
         }
      }
   }

   public final void setPrimaryArtistGuid(Guid primaryArtistGuid) {
      this.primaryArtistGuid = primaryArtistGuid;
   }

   public final String getPrimaryArtistName() {
      return primaryArtistName;
   }

   public final void setPrimaryArtistName(String primaryArtistName) {
      this.primaryArtistName = primaryArtistName;
      if (this.primaryArtistName != null) {
         String sortTest = null;

         if (this.primaryArtistName.startsWith("The ")) {
            sortTest = this.primaryArtistName.substring(4);
         }

         if (sortTest != null) {
            primaryArtistSortName = sortTest;
         }
      }
   }

   private void setMimeType(String mimeType) {
      if (mimeType != null) {
         this.mimeType = mimeType;
      }
   }

   public final byte getAccess() {
      ItemList4 history = null;
      if (history != null ) {
         if (history.getLastModified() == 0L ||
               history.getLastModified() > lastCheckTime) {
            cachedInfo = (PurchaseRecord) history.findItem(new ResultFilter(getGuid()));
            lastCheckTime = CacheRecord.now();
         }
      }

      // Returns 1 when a purchase record is cached or the superclass already reports 1; otherwise
      // returns the superclass value.
      if ((cachedInfo != null ? true : super.getAccess() == 1)) {
         return 1;
      }

      return super.getAccess();
   }

   public final Object[][] getExtraParams(){
      // A single key-value pair mapping Codes.KEY_TRACK to this track.
      return new Object[][] { { Codes.KEY_TRACK, this }};
   }


   private void setFilename(String string) {
      if (string != null) {
         filename = string;
      }
   }

   public final String getKey() {
      return copyrightHolder;
   }

   public final boolean isExplicit() {
      return explicit;
   }

   public final Guid getDistributorGuid() {
      return distributorGuid;
   }

   public final String getId() {
      return pLine;
   }

   public final boolean isStreamable() {
      return isStreamable;
   }

   public final boolean isDownloadable() {
      return isDownloadable;
   }

   /** Whether the track is free of charge (the server's isFree flag). */
   public final boolean isFree() {
      return isFree;
   }

   /**
    * A track that is neither bought nor free may only be got while the member's
    * subscription runs.
    *
    * @return true if the track is neither bought nor free and the subscription has expired or
    *         is not paid
    */
   public final boolean isExpired() {
      // A missing preferences store also yields false.
      if (isFree || getAccess() == 1) {
         return false;
      }
      Request account = MidletApp.getInstance().getPrefsStore();
      return account != null && (account.isExpired() || account.isDue());
   }

   public final String getLocalFilePath() {
      return localFilePath;
   }

   public final String getLocalFilename() {
      return localFilename;
   }
   
   public final Guid getTrackFileGuid() {
      return trackFileGuid;
   }
   
   /**
    * True exactly when alternateTrackFileGuid is set; the other alternate fields are not checked.
    */
   private boolean hasAlternate() {
      if (alternateTrackFileGuid != null) {
         return true;
      } else {
          return false;
      }
   }

   /**
    * For example, with an alternate file GUID set, getMimeType(false) gives alternateMimeType and
    * getMimeType(true) gives mimeType.
    */
   public final String getMimeType(boolean forStreaming) {
      if (!forStreaming && hasAlternate())
        return alternateMimeType;
       else {
          return mimeType;
       }
   }
   
   public final int getTrackNumber(boolean forStreaming) {
      if (!forStreaming && hasAlternate())
       return alternateTrackNumber;
      else {
         return trackNumber;
      }
   }
   
   /**
    * Gives trackFileGuid for streaming, or when there is no alternate.
    */
   public final Guid getAlternateTrackFileGuid(boolean forStreaming) {
      if (!forStreaming && hasAlternate()) 
         return alternateTrackFileGuid;
      else {
         return trackFileGuid;
      }
      
   }
   
   /**
    * The non-streaming alternate name comes from alternateFilenameTwo, not alternateFilename.
    */
   public final String getFilename(boolean forStreaming) {
      if (!forStreaming && hasAlternate()) {
         return alternateFilenameTwo;        
      } else {
           return filename;
      }
   }
}
