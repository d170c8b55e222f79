package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class HttpLink extends SyncRecord
{
    public static final byte TYPE = 63;
    private String url;
    private byte kind;

    public final byte getType()
    {
        return TYPE;
    }

    public final void readRecord(CacheRecord cache, InputStream stream)
    {
        super.readRecord(cache, stream);
        DataReader2 reader = new DataReader2(stream);
        this.setUrl(reader.readString());
        this.kind = reader.readByte();
    }

    public final void writeRecord(CacheRecord cache, RecordWriter writer) throws IOException
    {
        super.writeRecord(cache, writer);
        // The URL is written before the kind, in the same order readRecord reads them.
        writer.writeNullableUtf(this.url);
        writer.writeByte(this.kind);
    }

    public final void readXmlAttributes(CacheRecord cache, XmlResponseParser parser)
    {
        super.readXmlAttributes(cache, parser);
        this.setUrl(parser.readString("url"));
        this.kind = parser.readByte("kind");
    }

    public final String getUrl()
    {
        return this.url;
    }

    /** The URL of the link; same as {@link #getUrl()}. */
    public final String getValue()
    {
        return this.url;
    }

    public final void setUrl(String url)
    {
        if(url != null && !url.startsWith("http://") && !url.startsWith("https://")) {
            throw new IllegalArgumentException();
        } else {
            this.url = url;
        }
    }

    public final byte getKind()
    {
        return this.kind;
    }

    public final void setKind(byte kind)
    {
        this.kind = kind;
    }
}
