/*
 * A DataOutputStream for the cache's binary record format. Every nullable value is written as a
 * boolean flag: false alone for null, or true followed by the data. writeProperties encodes a
 * key/value table with a type tag per value. A SyncRecord value is written either as its sync time
 * or in full, depending on the record's version, its mode and forceFull. Several methods only
 * forward to writeNullableUtf, writeObject or writeItem.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

public final class RecordWriter extends DataOutputStream {
   public RecordWriter(OutputStream stream) {
      super(stream);
      new Utf8Buffer();
   }

   public final void writeNullableUtf(String text) throws IOException {
      if(text == null) {
         this.writeBoolean(false);
      } else {
         this.writeBoolean(true);
         this.writeUTF(text);
      }
   }

   public final void writeGuid(Guid guid) throws IOException {
      if(guid == null) {
         this.writeBoolean(false);
      } else {
         this.writeBoolean(true);
         // The GUID bytes follow the flag with no length prefix.
         this.write(guid.getBytes());
      }
   }

   /**
    * Layout: a present flag, a count byte, then for each entry with at least two elements a key
    * byte, a value-present flag, a type tag and the value.
    */
   public final void writeProperties(CacheRecord record, Object[][] properties, boolean forceFull) throws IOException {
      if(properties == null) {
         this.writeBoolean(false);
      } else {
         this.writeBoolean(true);
         byte count = (byte)properties.length;
         this.writeByte(count);

         for(int i = 0; i < count; ++i) {
            Object[] entry;
            if((entry = properties[i]).length >= 2) {
               Number key = (Number)entry[0]; // the Codes keys are Shorts
               Object value = entry[1];
               // Only the low 8 bits of the key are kept. For example, a Short key of 300 is
               // written as 44.
               this.writeByte(key.byteValue());
               // each value is written as a type tag followed by its data
               if(value == null) {
                  this.writeBoolean(false);
               } else {
                  this.writeBoolean(true);
                  if(value instanceof Byte) {
                     this.writeByte(41);
                     this.writeByte(((Byte)value).byteValue());
                  } else if(value instanceof Short) {
                     this.writeByte(40);
                     this.writeShort(((Short)value).shortValue());
                  } else if(value instanceof Integer) {
                     this.writeByte(36);
                     this.writeInt(((Integer)value).intValue());
                  } else if(value instanceof Boolean) {
                     this.writeByte(39);
                     this.writeBoolean(((Boolean)value).booleanValue());
                  } else if(value instanceof Date) {
                     this.writeByte(38);
                     this.writeLong(((Date)value).getTime());
                  } else if(value instanceof String) {
                     this.writeByte(42);
                     this.writeUTF((String)value);
                  } else if(value instanceof Stamp) {
                     // A Stamp uses its own kind as the tag, then a true flag. Its time is a long
                     // for record version 12 or later, and a truncated int for older versions.
                     Stamp stamp = (Stamp)value;
                     this.writeByte(stamp.getKind());
                     this.writeBoolean(true);
                     if(record.version >= 12) {
                        this.writeLong(stamp.getTime());
                     } else {
                        this.writeInt((int)stamp.getTime());
                     }
                  } else if(value instanceof SyncRecord) {
                     SyncRecord syncRecord = (SyncRecord)value;
                     this.writeByte(syncRecord.getType());
                     long syncTime;
                     // The short form (true plus the sync time) is used only when the time is
                     // known (not -1), forceFull is off and the record's mode is neither 2 nor 3.
                     // Otherwise a false flag follows, and then the whole object for version 3 or
                     // later, or just its owner GUID for older versions.
                     if((syncTime = syncRecord.getSyncTime()) != -1L && !forceFull && record.getMode() != 2 && record.getMode() != 3) {
                        this.writeBoolean(true);
                        if(record.version >= 12) {
                           this.writeLong(syncTime);
                        } else {
                           this.writeInt((int)syncTime);
                        }
                     } else {
                        this.writeBoolean(false);
                        if(record.version >= 3) {
                           this.writeObject(record, syncRecord);
                        } else {
                           this.writeGuid(syncRecord.getOwner());
                        }
                     }
                  } else {
                     // Values of any other type get tag -1 and no data.
                     this.writeByte(-1);
                  }
               }
            }
         }

      }
   }

   /**
    * The record writes its own fields through this writer. Nested records such as MailMessage's
    * recipients recurse through here.
    */
   public final void writeObject(CacheRecord record, SyncRecord syncRecord) throws IOException {
      if(syncRecord == null) {
         this.writeBoolean(false);
      } else {
         this.writeBoolean(true);
         syncRecord.writeRecord(record, this);
      }
   }

   /**
    * The list serialises itself with writeTo, and the flag is passed through to it unchanged.
    */
   public final void writeItem(CacheRecord record, ItemList4 item, boolean flag) throws IOException {
      if(item == null) {
         this.writeBoolean(false);
      } else {
         this.writeBoolean(true);
         item.writeTo(record, this, flag);
      }
   }

   /** Same as writeNullableUtf. */
   public final void writeString(String text) throws IOException {
      this.writeNullableUtf(text);
   }

   /** Same as writeObject(CacheRecord, SyncRecord). */
   public final void writeReference(CacheRecord record, SyncRecord syncRecord) throws IOException {
      this.writeObject(record, syncRecord);
   }

   /** Same as writeObject(CacheRecord, SyncRecord). */
   public final void writeMessage(CacheRecord record, SyncRecord syncRecord) throws IOException {
      this.writeObject(record, syncRecord);
   }

   /** Same as writeObject(CacheRecord, SyncRecord). */
   public final void writeBounds(CacheRecord record, SyncRecord syncRecord) throws IOException {
      this.writeObject(record, syncRecord);
   }

   /** Same as writeItem. */
   public final void writeObject(CacheRecord record, ItemList4 item, boolean flag) throws IOException {
      this.writeItem(record, item, flag);
   }

   /** Same as writeItem. */
   public final void writeRecord(CacheRecord record, ItemList4 item, boolean flag) throws IOException {
      this.writeItem(record, item, flag);
   }

   /** Same as writeItem. */
   public final void writeList(CacheRecord record, ItemList4 item, boolean flag) throws IOException {
      this.writeItem(record, item, flag);
   }

   /**
    * Stored as milliseconds since the epoch, from Date.getTime.
    */
   public final void writeNullableDate(Date date) throws IOException {
      if(date == null) {
         this.writeBoolean(false);
      } else {
         this.writeBoolean(true);
         this.writeLong(date.getTime());
      }
   }
}
