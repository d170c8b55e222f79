/*
 * Describes a list record with type code 66 and format version 2 whose entries are EntryRecord
 * items. Reading and writing defer entirely to ItemList4, and the data name is the type name.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class EntryList extends ItemList4
{
    public final byte getType() {
        return 66;
    }
    
    public final void readRecord(final CacheRecord cacheRecord, final InputStream inputStream) {
        super.readRecord(cacheRecord, inputStream);
    }
    
    public final void writeRecord(final CacheRecord cacheRecord, final RecordWriter recordWriter) throws IOException {
        super.writeRecord(cacheRecord, recordWriter);
    }
    
    public final byte getDefaultType() {
        return SyncRecord.DEFAULT_TYPE;
    }
    
    public final String getDataName() {
        return this.getTypeName();
    }
    
    public final SyncRecord[] createArray(final int n) {
        // The runtime type is EntryRecord[], so storing any other SyncRecord in the returned array
        // throws ArrayStoreException.
        return new EntryRecord[n];
    }
    
    public final int getFormatVersion() {
        return 2;
    }
}
