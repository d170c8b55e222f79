package unnamed;

/**
 * The header of one data chunk of an MSTP reply (a Sent line):
 * <code>name; ackId=..; offset=..; length=..; type="mime/type"</code>,
 * and the chunk's data once read.
 */
public abstract class ChunkHeader {

    private String value;

    private String ackId;

    private int offset;

    private long length = -1L;

    private String type;

    private byte[] data;

    private final long created = System.currentTimeMillis();

    /**
     * @param value the name of the resource the chunk carries
     */
    public final void setValue(String value) {
        this.value = value;
    }

    /**
     * @return the name of the resource the chunk carries; a request URL
     *         starting with it is answered by this chunk
     */
    public final String getPrefix() {
        return value;
    }

    /**
     * @param ackId the id to acknowledge the chunk with
     */
    public final void setAckId(String ackId) {
        this.ackId = ackId;
    }

    /**
     * @return the id to acknowledge the chunk with
     */
    public final String getAckId() {
        return ackId;
    }

    /**
     * @param offset where the data starts, counted from the end of the header
     */
    public final void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * @return where the data starts, counted from the end of the header
     */
    public final int getOffset() {
        return offset;
    }

    /**
     * @param length the length of the data
     */
    public final void setLength(long length) {
        this.length = length;
    }

    /**
     * @return the length of the data, or -1 if unknown
     */
    public final long getLength() {
        return length;
    }

    /**
     * @param type the MIME type of the data
     */
    public final void setType(String type) {
        this.type = type;
    }

    /**
     * @return the MIME type of the data
     */
    public final String getContentType() {
        return type;
    }

    /**
     * @param data the data of the chunk
     */
    public final void setData(byte[] data) {
        this.data = data;
    }

    /**
     * @return the data of the chunk, or null before it is read
     */
    public final byte[] getData() {
        return data;
    }

    /**
     * @return when the chunk was received, in milliseconds
     */
    public final long getCreated() {
        return created;
    }
}
