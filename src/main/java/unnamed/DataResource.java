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

    public final String getDataName()
    {
        synchronized (this.nameBuilder)
        {
            this.nameBuilder.setLength(0);
            this.nameBuilder.append(this.getBaseName());
            if (this.getSuffix() != null && !this.isRoot())
            {
                this.nameBuilder.append(".");
                this.nameBuilder.append(this.getSuffix());
            }
            this.nameBuilder.append(".data");
            return this.nameBuilder.toString();
        }
    }
}
