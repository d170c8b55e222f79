/*
 * A sync record of type 0x2D that stores a GUID, a size, two dates, a checksum and a sequence
 * number. readRecord and writeRecord handle these fields in the same order, after the parent's
 * fields. The size is a long from store version 12 on and an int before that, so the reader and
 * writer must see the same version.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public final class TimestampedEntry extends SyncRecord {
  private Guid header;
  private long size;
  private Date createdDate;
  private Date modifiedDate;
  private long lastChecksum;
  private volatile long sequence;

  public final void readRecord(CacheRecord recordStore, InputStream datain) {
    super.readRecord(recordStore, datain);
    DataReader2 recordFile = new DataReader2(datain);
    // Reads the type byte that writeRecord writes as 45.
    this.setType(recordFile.readByte());

    this.header = recordFile.readGuid();
    if (recordStore.version >= 12) {
      this.size = recordFile.readLong();
    } else {
      this.size = recordFile.readInt();
    }

    this.createdDate = recordFile.readDate();
    this.modifiedDate = recordFile.readDate();
    this.lastChecksum = recordFile.readLong();
    this.sequence = recordFile.readLong();
  }

  public final void writeRecord(CacheRecord recordStore, RecordWriter recordFile) throws IOException {
    super.writeRecord(recordStore, recordFile);
    recordFile.writeByte(45);

    recordFile.writeGuid(this.header);
    if (recordStore.version >= 12) {
      recordFile.writeLong(this.size);
    } else {
      // Older stores keep only the low 32 bits, so a size above 2147483647 reads back as a
      // different value.
      recordFile.writeInt((int) this.size);
    }

    recordFile.writeNullableDate(this.createdDate);
    recordFile.writeNullableDate(this.modifiedDate);
    recordFile.writeLong(this.lastChecksum);
    recordFile.writeLong(this.sequence);
  }

  public final byte getType() {
    // A fixed value that matches the 45 written by writeRecord.
    return 0x2D;
  }

  public final long getSyncTime() {
    // Returns the stored size.
    return this.size;
  }
}
