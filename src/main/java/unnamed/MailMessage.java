/*
 * A mail record of type 54 with a status, a kind, a subject, several dates, a sender, recipients,
 * body TextItems and up to five recommended items. It is filled either from a server XML response
 * (readXmlAttributes) or from the binary cache (readRecord). writeRecord produces that binary
 * form, so readRecord and writeRecord must keep the same field order. The body is handled as the
 * first TextItem and the single recipient as the first Profile. getAttachment picks a recommended
 * item by code, and findItem looks an item up through the option tables of the bodies' events.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Vector;

public class MailMessage extends SyncRecord {
   private byte status = 0;
   private String subject;
   private Guid replyMailGuid;
   private String sentDateTime;
   private Date sentDate;
   private Date receivedDate;
   private Date readDate;
   private Date expiryDate;
   private Profile fromCustomer;
   private Profile[] toCustomers;
   private TextItem[] mailBodies;
   private Track2 recommendTrack;
   private Track recommendRelease;
   private Artist recommendArtist;
   private ItemImpl2 recommendPlaylist;
   private Profile recommendCustomer;
   private byte kind = 0;

   public byte getType() {
      return 54;
   }

   /**
    * Kinds 0 to 4 map to their own icon codes. Any other kind, such as 5, which getMember treats
    * as a member recommendation, gives null.
    */
   public final Short getIconId() {
      switch(this.kind) {
      case 0:
         return Codes.MAIL_ICON_KIND_0;
      case 1:
         return Codes.MAIL_ICON_KIND_1;
      case 2:
         return Codes.MAIL_ICON_KIND_2;
      case 3:
         return Codes.MAIL_ICON_KIND_3;
      case 4:
         return Codes.MAIL_ICON_KIND_4;
      default:
         return null;
      }
   }

   /** A list's entry (Link) of this message stands for it, as ScreenItem's do: lists find the message (ItemList4.indexOfItem). */
   public boolean equals(Object other) {
      return other instanceof Link ? ((Link)other).getItem() == this : super.equals(other);
   }

   public int hashCode() {
      return super.hashCode();
   }

   /**
    * Unlike Track, a message publishes no reference table.
    */
   public final Object[][] getReferences() {
      return null;
   }

   /**
    * Fields come after the superclass's data, in exactly the order writeRecord writes them.
    * Changing one side without the other corrupts every later field.
    */
   public void readRecord(CacheRecord record, InputStream stream) {
      super.readRecord(record, stream);
      DataReader2 reader = new DataReader2(stream);
      this.status = reader.readByteValue();
      this.kind = reader.readByteValue();
      this.subject = reader.readNullableUtf();
      this.sentDateTime = reader.readNullableUtf();
      this.replyMailGuid = reader.readGuid();
      this.sentDate = reader.readNullableDate();
      this.receivedDate = reader.readNullableDate();
      this.readDate = reader.readNullableDate();
      this.expiryDate = reader.readNullableDate();
      // The sender is resolved through this record's store, while the recipients below go through
      // the static SyncRecord.getStore().
      this.fromCustomer = (Profile)reader.readObject(record, this.getRecordStore());
      byte count;
      // The recipient count is a single byte, as written by writeRecord. A count of 0 gives an
      // empty array, not null.
      Profile[] recipients = new Profile[count = reader.readByteValue()];

      for(int i = 0; i < count; ++i) {
         recipients[i] = (Profile)reader.readObject(record, SyncRecord.getStore());
      }

      this.toCustomers = recipients;
      // With a count of 0, mailBodies keeps its earlier value, which is null on a fresh object.
      // Each non-null loaded body gets onLoaded.
      if((count = reader.readByteValue()) > 0) {
         this.mailBodies = new TextItem[count];

         for(int i = 0; i < count; ++i) {
            this.mailBodies[i] = (TextItem)reader.readObject(record, this.getRecordStore());
            // Null entries can occur because writeObject writes a false flag for a null body.
            if(this.mailBodies[i] != null) {
               this.mailBodies[i].onLoaded();
            }
         }
      }

      this.recommendTrack = (Track2)reader.readObject(record, this.getRecordStore());
      this.recommendRelease = (Track)reader.readObject(record, this.getRecordStore());
      this.recommendArtist = (Artist)reader.readObject(record, this.getRecordStore());
      this.recommendPlaylist = (ItemImpl2)reader.readObject(record, this.getRecordStore());
      this.recommendCustomer = (Profile)reader.readObject(record, this.getRecordStore());
   }

   /**
    * A null toCustomers or mailBodies is written as count 0. On the way back, readRecord turns the
    * recipients into an empty array but leaves mailBodies null, so the two arrays round-trip
    * differently.
    */
   public void writeRecord(CacheRecord record, RecordWriter writer) throws IOException {
      super.writeRecord(record, writer);
      writer.writeByte(this.status);
      writer.writeByte(this.kind);
      writer.writeNullableUtf(this.subject);
      writer.writeNullableUtf(this.sentDateTime);
      writer.writeGuid(this.replyMailGuid);
      writer.writeNullableDate(this.sentDate);
      writer.writeNullableDate(this.receivedDate);
      writer.writeNullableDate(this.readDate);
      writer.writeNullableDate(this.expiryDate);
      writer.writeObject(record, this.fromCustomer);
      int count = 0;
      if(this.toCustomers != null) {
         count = this.toCustomers.length;
      }

      writer.writeByte(count);

      for(int i = 0; i < count; ++i) {
         writer.writeObject(record, this.toCustomers[i]);
      }

      if(this.mailBodies != null) {
         count = this.mailBodies.length;
      } else {
         count = 0;
      }

      writer.writeByte(count);

      for(int i = 0; i < count; ++i) {
         writer.writeObject(record, this.mailBodies[i]);
      }

      writer.writeObject(record, this.recommendTrack);
      writer.writeObject(record, this.recommendRelease);
      writer.writeObject(record, this.recommendArtist);
      writer.writeObject(record, this.recommendPlaylist);
      writer.writeObject(record, this.recommendCustomer);
   }

   /**
    * Fills the same fields from the XML attributes and child lists of the parser. Bodies read here
    * are not passed to onLoaded, unlike in readRecord.
    */
   public void readXmlAttributes(CacheRecord record, XmlResponseParser parser) {
      super.readXmlAttributes(record, parser);
      this.status = parser.readByte("status");
      this.kind = parser.readByte("kind");
      this.subject = parser.readString("subject");
      this.sentDateTime = parser.readString("sentDateTime");
      this.replyMailGuid = parser.readBinaryString("replyMailGuid");
      this.sentDate = parser.readDate("sentDate");
      this.receivedDate = parser.readDate("receivedDate");
      this.readDate = parser.readDate("readDate");
      this.expiryDate = parser.readDate("expiryDate");
      this.fromCustomer = (Profile)parser.readObject("fromCustomer");
      Vector values;
      // The array is sized from the vector, so an empty toCustomers list gives an empty array.
      Profile[] recipients = new Profile[(values = parser.readVector("toCustomers")).size()];

      for(int i = 0; i < values.size(); ++i) {
         recipients[i] = (Profile)values.elementAt(i);
      }

      this.toCustomers = recipients;
      values = parser.readVector("mailBody");
      this.mailBodies = new TextItem[values.size()];

      for(int i = 0; i < values.size(); ++i) {
         this.mailBodies[i] = (TextItem)values.elementAt(i);
      }

      this.recommendTrack = (Track2)parser.readObject("recommendTrack");
      this.recommendRelease = (Track)parser.readObject("recommendRelease");
      this.recommendArtist = (Artist)parser.readObject("recommendArtist");
      this.recommendPlaylist = (ItemImpl2)parser.readObject("recommendPlaylist");
      this.recommendCustomer = (Profile)parser.readObject("recommendCustomer");
   }

   /** Returns the member the message is about: the recommended member for a member recommendation, else the sender. */
   public final Profile getMember() {
      return this.kind == 5 && this.recommendCustomer != null ? this.recommendCustomer : this.fromCustomer;
   }

   /** Gets the subject of the message. */
   public final String getSubject() {
      return this.subject;
   }

   /**
    * Gets the item the message recommends, by its code: Codes.ARTIST for the artist,
    * Codes.TRACK for the release, Codes.TRACK2 for the track, Codes.ITEM for the playlist.
    */
   public final ScreenItem getAttachment(Short code) {
      // The code is compared with equals on the constant, so a null or unknown code returns null.
      if (Codes.ARTIST.equals(code)) {
         return this.recommendArtist;
      } else if (Codes.TRACK.equals(code)) {
         return this.recommendRelease;
      } else if (Codes.TRACK2.equals(code)) {
         return this.recommendTrack;
      } else if (Codes.ITEM.equals(code)) {
         return this.recommendPlaylist;
      }
      return null;
   }

   public final Profile getFromCustomer() {
      return this.fromCustomer;
   }

   public final void setFromCustomer(Profile customer) {
      this.fromCustomer = customer;
   }

   public final void setToCustomers(Profile[] customers) {
      this.toCustomers = customers;
   }

   public final void setSentDate(Date date) {
      this.sentDate = date;
   }

   public final Date getReceivedDate() {
      return this.receivedDate;
   }

   public final Date getReadDate() {
      return this.readDate;
   }

   public final void setReadDate(Date date) {
      this.readDate = date;
   }

   public final Date getExpiryDate() {
      return this.expiryDate;
   }

   public final void setExpiryDate(Date date) {
      this.expiryDate = date;
   }

   public final byte getKind() {
      return this.kind;
   }

   public final void setKind(byte newKind) {
      this.kind = newKind;
   }

   public final String getSentDateTime() {
      return this.sentDateTime;
   }

   public final TextItem[] getMailBodies() {
      return this.mailBodies;
   }

   /**
    * Only the first body is edited in place; other bodies are kept. With no bodies, a new TextItem
    * of object type 56 is created in this record's store and becomes the only body.
    */
   public final void setBody(String text) {
      if(this.mailBodies != null && this.mailBodies.length > 0) {
         this.mailBodies[0].setText(text);
      } else {
         TextItem body = (TextItem)this.getRecordStore().createObject((byte)56);
         body.setText(text);
         this.mailBodies = new TextItem[]{body};
      }

   }

   /**
    * Returns null when there are no bodies, and otherwise the first body's text.
    */
   public final String getBody() {
      String text = null;
      if(this.mailBodies != null && this.mailBodies.length > 0) {
         text = this.mailBodies[0].getText();
      }

      return text;
   }

   /**
    * An array given earlier to setToCustomers is changed in place here. Any other holder of that
    * array sees the new first recipient.
    */
   public final void setToCustomer(Profile customer) {
      if(this.toCustomers != null && this.toCustomers.length > 0) {
         this.toCustomers[0] = customer;
      } else {
         this.toCustomers = new Profile[]{customer};
      }

   }

   public final byte getStatus() {
      return this.status;
   }

   public final void setStatus(byte newStatus) {
      this.status = newStatus;
   }

   public final void setRecommendTrack(Track2 track) {
      this.recommendTrack = track;
   }

   public final void setRecommendRelease(Track release) {
      this.recommendRelease = release;
   }

   public final void setRecommendArtist(Artist artist) {
      this.recommendArtist = artist;
   }

   public final void setRecommendPlaylist(ItemImpl2 playlist) {
      this.recommendPlaylist = playlist;
   }

   /**
    * Scans every body's event options for entries whose key equals the given Byte. Byte.equals
    * matches only a Byte of the same value, so Short keys never match. Each match is renamed to
    * its body's text. When several match, every one is renamed and the last one found is returned.
    */
   public final ScreenItem findItem(Byte key) {
      ScreenItem found = null;
      if(this.mailBodies != null) {
         for(int i = 0; i < this.mailBodies.length; ++i) {
            Object[][] references;
            if(this.mailBodies[i] != null && this.mailBodies[i].getEvent() != null && (references = this.mailBodies[i].getEvent().getOptions()) != null) {
               for(int j = 0; j < references.length; ++j) {
                  if(key.equals(references[j][0])) {
                     // The entry's second element must be a ScreenItem, otherwise the cast throws.
                     // setName changes the shared item itself, not a copy.
                     found = (ScreenItem)references[j][1];
                     found.setName(this.mailBodies[i].getText());
                  }
               }
            }
         }
      }

      return found;
   }
}
