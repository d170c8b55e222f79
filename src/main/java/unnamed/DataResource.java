/*
 * List of type 65 whose reads and writes go to the base class unchanged and whose data name comes
 * from its type name and owner.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class DataResource extends ItemList5
{
    public final byte getType()
    {
        return 65;
    }

    public final void readRecord(final CacheRecord readContext, final InputStream inputStream)
    {
        super.readRecord(readContext, inputStream);
    }

    public final void writeRecord(final CacheRecord readContext, final RecordWriter recordWriter) throws IOException
    {
        super.writeRecord(readContext, recordWriter);
    }

    /**
     * Builds the type name, then a dot and the owner unless there is no owner or the owner is the
     * root, then .data; type x with owner y gives x.y.data. The shared buffer is reset and filled
     * under its own lock.
     */
    public final String getDataName()
    {
        synchronized (this.buffer)
        {
            this.buffer.setLength(0);
            this.buffer.append(this.getTypeName());
            if (this.getOwner() != null && !this.isRootOwner())
            {
                this.buffer.append(".");
                this.buffer.append(this.getOwner());
            }
            this.buffer.append(".data");
            return this.buffer.toString();
        }
    }
}
