package unnamed;

/**
 * A chunk the client sends in an MSTP request (a Put line):
 * <code>name; ackId=..; offset=..; length=..; type="mime/type"</code>,
 * followed after the header by its body.
 */
public abstract class DownloadBase {

    private String name;

    private String ackId;

    private int offset;

    private long length = -1L;

    private String type;

    private byte[] body;

    /**
     * @param name the name the chunk is put under
     */
    public final void setName(String name) {
        this.name = name;
    }

    /**
     * @return the name the chunk is put under
     */
    public final String getName() {
        return name;
    }

    /**
     * @param ackId the id the server acknowledges the chunk with
     */
    public final void setAckId(String ackId) {
        this.ackId = ackId;
    }

    /**
     * @return the id the server acknowledges the chunk with
     */
    public final String getAckId() {
        return ackId;
    }

    /**
     * @param offset where the body starts, counted from the end of the header
     */
    public final void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * @return where the body starts, counted from the end of the header
     */
    public final int getOffset() {
        return offset;
    }

    /**
     * @return the length of the body, or -1 if unknown
     */
    public final long getLength() {
        return length;
    }

    /**
     * @param type the MIME type of the body
     */
    public final void setType(String type) {
        this.type = type;
    }

    /**
     * @return the MIME type of the body
     */
    public final String getType() {
        return type;
    }

    /**
     * Sets the body and its length.
     *
     * @param body the body, or null
     */
    public final void setData(byte[] body) {
        this.body = body;
        length = body == null ? -1L : body.length;
    }

    /**
     * @return the body, or null
     */
    public final byte[] getBody() {
        return body;
    }
}
