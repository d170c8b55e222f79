package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class Track extends ListModel implements Identifiable, StreamableItem, NamedRecord {
   private short releaseYear;
   private Artist artist;
   private Guid artistGuid;
   private String artistName;
   private String copyrightHolder;
   private String genre;
   private String pLine;

   public final byte getType() {
      return 1;
   }

   public final Short getIconId() {
      return Codes.RELEASE_ICON;
   }

   public final Object[][] getReferences() {
      // The release lists itself as its only reference, under RELEASE_PROPERTY.
      return new Object[][]{{Codes.RELEASE_PROPERTY, this}};
   }

   public final Artist getArtist() {
      // the artist is resolved lazily from its stored guid
      if(this.artist == null && this.artistGuid != null) {
         // Looks up the object of type 4 by GUID and then gives it the stored artist name. The
         // result is kept, so the lookup runs once per release.
         this.artist = (Artist)super.getRecordStore().getObject((byte)4, this.artistGuid);
         this.artist.setName(this.artistName);
      }

      return this.artist;
   }

   public final void setArtist(Artist newArtist) {
      this.artist = newArtist;
      if(this.artist != null) {
         this.artistGuid = this.artist.getOwner();
         this.artistName = this.artist.getName();
         Track2[] items;
         // The superclass's items are treated as Track2 entries. Null entries are skipped, and a
         // null array updates no children.
         if((items = (Track2[])super.toArray()) != null) {
            for(int i = 0; i < items.length; ++i) {
               Track2 item;
               if((item = items[i]) != null) {
                  item.setPrimaryArtistGuid(this.artistGuid);
                  item.setPrimaryArtistName(this.artist.getName());
               }
            }
         }
      }

   }

   private void setGenre(String newGenre) {
      this.genre = newGenre;
      // A change notice with code 2 is sent on every genre set, including during readRecord and
      // readXmlAttributes.
      super.notifyChange(this, (byte)2, null);
   }

   public final void readRecord(CacheRecord record, InputStream stream) {
      super.readRecord(record, stream);
      DataReader2 reader = new DataReader2(stream);
      this.artistGuid = reader.readGuid();
      String name;
      // A null name leaves any earlier artistName in place. writeRecord writes the name through
      // the null flag, so a null name round-trips as absent.
      if((name = reader.readNullableUtf()) != null) {
         this.artistName = name;
      }

      if(record.version >= 3) {
         this.copyrightHolder = reader.readNullableUtf();
         this.releaseYear = reader.readShortValue();
      }

      if(record.version >= 5) {
         this.pLine = reader.readNullableUtf();
      }

      if(record.version >= 20) {
         this.setGenre(reader.readNullableUtf());
      }

   }

   public final void writeRecord(CacheRecord record, RecordWriter writer) throws IOException {
      super.writeRecord(record, writer);
      writer.writeGuid(this.artistGuid);
      writer.writeNullableUtf(this.artistName);
      if(record.version >= 3) {
         writer.writeNullableUtf(this.copyrightHolder);
         writer.writeShort(this.releaseYear);
      }

      if(record.version >= 5) {
         writer.writeNullableUtf(this.pLine);
      }

      if(record.version >= 20) {
         writer.writeNullableUtf(this.genre);
      }

   }

   public final void readXmlAttributes(CacheRecord record, XmlResponseParser parser) {
      super.readXmlAttributes(record, parser);
      this.artistGuid = parser.readBinaryString("primaryArtistGuid");
      this.artistName = parser.readString("primaryArtistName");
      this.copyrightHolder = parser.readString("copyrightHolder");
      this.releaseYear = parser.readShort("releaseYear");
      this.pLine = parser.readString("pLine");
      this.setGenre(parser.readString("genre"));
   }

   public final Guid getArtistGuid() {
      return this.artistGuid;
   }

   public final String getArtistName() {
      return this.artistName;
   }

   public final Guid getGuid() {
      return super.getOwner();
   }

   /** NamedRecord: the name of the release, its display text. */
   public final String getName() {
      return getDisplayText();
   }

   public final short getReleaseYear() {
      return this.releaseYear;
   }

   public final String getKey() {
      return this.copyrightHolder;
   }

   /**
    * The id is the P-line text.
    */
   public final String getId() {
      return this.pLine;
   }
}
